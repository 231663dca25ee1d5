/*
 * Builds and sends the app's HTTP calls through one shared Retrofit instance. HttpInit must run
 * first: it creates the static retrofit with timeouts, logging and a base URL taken from the cache
 * key systemId_4, or a fixed default when that key is empty, and until then every request method
 * meets a null retrofit. The fixed-endpoint GET methods create an ApiService and enqueue straight
 * into the given callback. The POST helpers first pass the URL through changeServiceIp, which
 * swaps known hosts for addresses stored in CacheManager, then build a form, JSON or multipart
 * body and enqueue it against ApiService.httpRequest. Results and failures reach callers later, on
 * the HttpResponsData or ResponsStringData callback.
 */
package com.galmera.tv.yd.httpUtils;

import android.util.Log;

import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest {


    private static final String TAG = "HttpRequest";
    /**
     * Shared by every HttpRequest instance and replaced on each HttpInit call, so requests created
     * after a re-init use the new client and base URL.
     */
    private static Retrofit retrofit;
    private static final String USER_AGENT_HEADER = "okhttp/3.8.0";
    /**
     * 主站是application/x-www-form-urlencoded方式
     * 本次发送是application/json
     */
    public void httpRequest11(String url, String jsonObject, HttpResponsData httpResponsData) {
        // Goes straight to encryptData11: the body is a ready JSON string, and unlike the map
        // overloads no test entry is added.
        encryptData11(url, jsonObject, httpResponsData);
    }

    /**
     * Puts test=1 into the caller's own map before sending, so the map passed in is changed and
     * keeps that entry afterwards; an existing test value is overwritten.
     */
    public void httpRequest(String url, HashMap<String, String> params, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, httpResponsData);
    }

    /**
     * Sends the single file as a multipart part named image; params gets the same test=1 entry as
     * the form overload.
     */
    public void httpRequest(String url, HashMap<String, String> params, File file, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, file, httpResponsData);
    }

    /**
     * Java picks this overload for a HashMap argument and the one below for any other Map; both
     * build the same progress-tracked body, and neither adds the test entry.
     */
    public void httpRequestWithProgress(String url, String fileParaName, HashMap<String, String> params, HashMap<String, File> filesParams, CountingRequestBody.ProgressListener listener, HttpResponsData
            httpResponsData) {
        encryptDataWithProgress(url, fileParaName, params, filesParams, listener, httpResponsData);
    }

    public void httpRequestWithProgress(String url, String fileParaName, HashMap<String, String> params, Map<String, File> filesParams, CountingRequestBody.ProgressListener listener, HttpResponsData
            httpResponsData) {
        encryptDataWithProgress(url, fileParaName, params, filesParams, listener, httpResponsData);
    }

    /**
     * Routes to the multipart encryptData overload, where every file is sent under the part name
     * files.
     */
    public void httpRequest(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, filesParams, httpResponsData);
    }


    /**
     * 请求新闻列表
     */
    public void httpGetNews(String replace, String user, boolean flag, HttpResponsData httpResponsData) {
        // retrofit.create builds a new ApiService proxy on each call; with no try here, calling
        // before HttpInit throws a NullPointerException to the caller instead of reaching
        // httpResponsData.
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetNews(replace, user, "1", "1", flag);
        responseBodyCall.enqueue(httpResponsData);
    }

    public void httpGetAnwser(String replace, String user, String offset, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetAnwser(replace, user, offset, "1", "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 请求活动的信息
     */
    public void httpGetActyNews(String replace, String user, String userName, String userId, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetActyNews(replace, user, userName, userId, "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 请求频道接口
     */
    public void httpGetColums(String userId, String type, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // The argument order differs from this method's parameters: type goes first and userId
        // third.
        Call<ResponseBody> responseBodyCall = apiService.httpGetColums(type, "1", userId, "1");
        responseBodyCall.enqueue(httpResponsData);
    }


    public void httpGetDislikes(HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetDislikes("1");
        responseBodyCall.enqueue(httpResponsData);

    }

    /**
     * 评论列表
     **/
    public void httpGetNewsComments(String url, String replace, String user, String articleId, String pageNo, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetNewsComments(replace, user, articleId, pageNo, "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 评论列表
     */
    public void httpGetNewsComments(String url, String replace, String user, String articleId, String pageNo, String pageSize, HttpResponsData httpResponsData) {
        // Same request as the overload above, with pageSize passed as an extra argument before the
        // constant.
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetNewsComments(replace, user, articleId, pageNo, pageSize, "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 任务列表
     */
    public void getTaskList(String replace, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetTaskList(replace);
        responseBodyCall.enqueue(httpResponsData);
    }

    public void httpgetContentById(String user, String deviceType, String token, String id, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // id moves to the first argument, ahead of user, deviceType and token.
        Call<ResponseBody> responseBodyCall = apiService.httpgetContentById(id, user, deviceType, token, "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 任务详情
     */
    public void getTaskDetail(String itemId, String s, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.httpGetTaskDetail(itemId, s, "1");
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * 直播评论列表
     */
    public void findLiveCommentList(String url, String replace, ResponsStringData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.findLiveCommentList(replace);
        // Completes through a ResponsStringData callback rather than HttpResponsData.
        responseBodyCall.enqueue(httpResponsData);
    }

    /**
     * Retrofit初始化
     */

    public static void HttpInit() {
        // Builds a new client and Retrofit on every call, replacing the shared instance; since the
        // base URL is read only here, it must run again after systemId_4 changes for the new value
        // to apply.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        /**以下设置的是所有的网络超时，单位是秒**/
        okHttpClient.connectTimeout(10, TimeUnit.SECONDS);
        // The read timeout limits the wait between reads, not the whole response, so a slow but
        // steady body can take longer than 20 seconds.
        okHttpClient.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(20, TimeUnit.SECONDS);
        // 关闭连接失败后的自动重试
        okHttpClient.retryOnConnectionFailure(false);
        // Sends each OkHttp log line to the app Logger under the tag Http.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d("Http", "Http Request = \n" + message);
            }
        });
        // BASIC logs only the request and response lines, not headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);


        // Both branches build the same client: the logger as a network interceptor and the
        // user-agent interceptor as an application interceptor, so in OkHttp's chain the logger
        // runs after it.
        if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("systemId_4"))) {
            retrofit = new Retrofit.Builder().client(okHttpClient.addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new UserAgentInterceptor(USER_AGENT_HEADER))
                    .build()).baseUrl(CacheManager.getInstance().readNewByPageFlag("systemId_4")).addConverterFactory(GsonConverterFactory.create()).build();
        } else {
            retrofit = new Retrofit.Builder().client(okHttpClient.addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new UserAgentInterceptor(USER_AGENT_HEADER))
                    .build()).baseUrl("http://api.service.example:8073").addConverterFactory(GsonConverterFactory.create()).build();
        }


    }

    private static void setupCertificate(OkHttpClient.Builder newBuilder) {

    }

    /**
     * 将已知服务地址替换为本地配置的地址
     */
    private String changeServiceIp(String inputUrl) {

        // Starts empty; a matched branch fills it, and the empty check further down falls back to
        // inputUrl when no branch did.
        String outputUrl = "";
        // Host-by-host rewriting happens only when localitySystemId is non-empty; otherwise only
        // the ##dns replacement in the final else can apply.
        if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localitySystemId"))) {
            String[] localitySystemIds = CacheManager.getInstance().readNewByPageFlag("localitySystemId").split(",");
            Log.e("localitySystemIds", CacheManager.getInstance().readNewByPageFlag("localitySystemId"));
            Log.e("url**url", inputUrl);
            // This fails only when the stored value is made of commas alone, because split drops
            // trailing empty strings; the URL is then kept unchanged.
            if (localitySystemIds.length > 0) {
                if (inputUrl.contains("http://203.0.113.149:8071")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_1");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://h5.media.example/html/hotnews/activity/code/creatTemplate.html?userId=")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_2") + HttpUrl.getShareUrl();
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://api.service.example:8064")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_3");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://api.service.example:8073")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_4");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                    if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("##dns")) && outputUrl.split(":").length > 2) {
                        outputUrl = CacheManager.getInstance().readNewByPageFlag("##dns") + outputUrl.split(":")[2];
                    }
                } else if (inputUrl.contains("http://H5.media.example/html/hotnews")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_5") + HttpUrl.getShareUrl();
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://api.service.example:8075")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_6");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://api.service.example:9100")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_7");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://h5.media.example/html/hotnews/code/shareBusinessCard.html?id=")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_8") + HttpUrl.getShareUrl();
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains("http://mp.service.example")) {
                    outputUrl = CacheManager.getInstance().readNewByPageFlag("systemId_9");
                    String[] urls = inputUrl.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            outputUrl += "/" + urls[i];
                        }
                    }
                } else if (inputUrl.contains(HttpUrl.ADDRESS_URL)) {
                    // URLs containing these two HttpUrl constants are returned as given.
                    outputUrl = inputUrl;
                } else if (inputUrl.contains(HttpUrl.URL_CITY_CHANGE)) {
                    outputUrl = inputUrl;
                }
                // Also covers a URL that matched none of the branches.
                if (StringUtils.isEmpty(outputUrl)) {
                    outputUrl = inputUrl;
                }
            } else {
                outputUrl = inputUrl;
            }
        } else {
            // Without localitySystemId only the ##dns override applies, using the same
            // split(":")[2] rule as the systemId_4 branch; the URL needs at least two colons for
            // it to take effect.
            if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("##dns"))
                    && inputUrl.split(":").length > 2) {
                outputUrl = CacheManager.getInstance().readNewByPageFlag("##dns") + inputUrl.split(":")[2];
            } else {
                outputUrl = inputUrl;
            }
        }
        Log.e("localityUrl", outputUrl);
        return outputUrl;
    }

    /**
     * 以表单方式提交参数
     */
    private void encryptData(String url, HashMap<String, String> params, HttpResponsData httpResponsData) {

        try {
            String localityUrl = url;
            // URLs that contain this prefix are sent exactly as given; all others go through
            // changeServiceIp.
            String replaceUrl = "http://203.0.113.176:8056/interface-bus-web/";
            if (!localityUrl.contains(replaceUrl)) {
                localityUrl = changeServiceIp(localityUrl);
            }

            Log.e("urlurlurlurl", localityUrl);
            FormBody.Builder builder = new FormBody.Builder();
            // Null values are left out of the form instead of being sent, and each pair that is
            // added is logged.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                    Logger.i(TAG, entry.getKey() + " = " + entry.getValue());
                }
            }

            RequestBody formBody = builder.build();
            ApiService apiService = retrofit.create(ApiService.class);


            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, formBody);
            // enqueue returns at once; the response or network failure arrives later in
            // httpResponsData's onResponse or onFailure.
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            // Only a SocketTimeoutException shows a toast; any other exception raised here ends
            // the request without calling httpResponsData.
            if (e instanceof SocketTimeoutException) {
                ToastUtil.show("连接服务器超时");
            }
        }

    }


    private void encryptData11(String localityUrl, String jsonObject, HttpResponsData httpResponsData) {
        try {
            // Unlike the form overload, every URL is rewritten here, with no prefix exemption.
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);

            // The string is sent as given with type application/json; it is not checked to be
            // valid JSON.
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), jsonObject);
            ApiService apiService = retrofit.create(ApiService.class);

            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, formBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                ToastUtil.show("连接服务器超时");
            }
        }


    }

    /**
     * Posts params as text parts plus file as a part named image under the file's own name; any
     * exception while building prints its stack trace and calls httpResponsData.onFail().
     */
    private void encryptData(String url, HashMap<String, String> params, File file, HttpResponsData httpResponsData) {
        try {
            String localityUrl = url;
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);
            ApiService apiService = retrofit.create(ApiService.class);


            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Unlike the form overload, entries with null values are not filtered out here.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The build() result on this line is discarded; the part stays in builder and is
            // included by the build() below.
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

            RequestBody formBody = builder.build();
            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, formBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            e.printStackTrace();
            httpResponsData.onFail();
        }

    }

    /**
     * Unlike encryptData, the map key becomes each file's part name. filesParams must not be null;
     * an exception here is reported through onFail().
     */
    public void encryptDataRealName(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData httpResponsData) {

        try {
            String localityUrl = url;
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);
            ApiService apiService = retrofit.create(ApiService.class);


            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            File file;
            String parmName;
            for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                parmName = entry.getKey();
                file = entry.getValue();
                builder.addFormDataPart(parmName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

            }


            RequestBody formBody = builder.build();
            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, formBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            httpResponsData.onFail();
        }

    }

    /**
     * Every file goes under the same part name fileParaName, so the map keys are not sent; with
     * filesParams null only the text fields are posted. Any exception while building reaches
     * httpResponsData.onFail().
     */
    private void encryptDataWithProgress(String url, String fileParaName, HashMap<String, String> params, HashMap<String, File> filesParams, CountingRequestBody.ProgressListener listener, HttpResponsData
            httpResponsData) {

        try {
            String localityUrl = url;
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);


            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (filesParams != null) {
                File file;
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    file = entry.getValue();
                    builder.addFormDataPart(fileParaName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

                }
            }
            RequestBody formBody = builder.build();
            // Wrapping happens after build(), so it covers the whole multipart body, text fields
            // included, and listener is handed to CountingRequestBody along with it.
            CountingRequestBody countingRequestBody = new CountingRequestBody(formBody, listener);
            ApiService apiService = retrofit.create(ApiService.class);

            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, countingRequestBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            httpResponsData.onFail();
        }
    }

    /**
     * Same steps as the HashMap overload above; the public Map overload resolves to this one
     * because its filesParams is declared as a plain Map.
     */
    private void encryptDataWithProgress(String url, String fileParaName, HashMap<String, String> params, Map<String, File> filesParams, CountingRequestBody.ProgressListener listener, HttpResponsData
            httpResponsData) {

        try {
            String localityUrl = url;
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);


            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (filesParams != null) {
                File file;
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    file = entry.getValue();
                    builder.addFormDataPart(fileParaName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

                }
            }
            RequestBody formBody = builder.build();
            CountingRequestBody countingRequestBody = new CountingRequestBody(formBody, listener);
            ApiService apiService = retrofit.create(ApiService.class);

            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, countingRequestBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            httpResponsData.onFail();
        }
    }


    /**
     * 上传图片等文件。
     */
    private void encryptData(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData
            httpResponsData) {
        Log.i("deg", "encryptData");

        try {
            String localityUrl = url;
            localityUrl = changeServiceIp(localityUrl);

            Log.e("urlurlurlurl", localityUrl);
            ApiService apiService = retrofit.create(ApiService.class);


            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // filesParams may be null, in which case only the text fields are posted.
            if (filesParams != null) {
                File file;
                String parmName;
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    parmName = entry.getKey();
                    file = entry.getValue();
                    // Every file is sent under the part name files with its own file name; the map
                    // keys are not sent.
                    builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

                }
            }
            RequestBody formBody = builder.build();
            Call<ResponseBody> responseBodyCall = apiService.httpRequest(localityUrl, formBody);
            responseBodyCall.enqueue(httpResponsData);
        } catch (Exception e) {
            Log.i("deg", "catch (Exception e)");
            httpResponsData.onFail();
        }
    }

    /**
     * 上传单个文件
     */

    public void uploadFile(String fileName, File file, ResponsStringData
            callback) {
        // Any exception while building is caught and dropped here, so callback is then never
        // called.
        try {
            ApiService apiService = retrofit.create(ApiService.class);
            // The part is named file and carries fileName, not file.getName(), as its file name.
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
            // The fixed upload path starts from HttpUrl.ROOT_MEIZI_UPLOAD and is then rewritten by
            // changeServiceIp like the other POSTs.
            Call<ResponseBody> responseBodyCall = apiService.httpRequest(changeServiceIp(HttpUrl.ROOT_MEIZI_UPLOAD + "/mediaAssets/uploadFile"), multipartBody);
            responseBodyCall.enqueue(callback);

        } catch (Exception e) {

        }
    }

    /**
     * 活动
     */
    public void httpGetHuodong(String userId, String columTab, ResponsStringData
            callback) {
        try {
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> responseBodyCall = apiService.httpGetHuodongColums(userId, "1");
            responseBodyCall.enqueue(callback);

        } catch (Exception e) {

        }
    }

    /**
     * 评论回复列表
     */
    public void httpGetCommentReply(String replyId, String userID, ResponsStringData callback) {
        try {
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> responseBodyCall = apiService.httpGetCommentReply(replyId, userID);
            responseBodyCall.enqueue(callback);

        } catch (Exception e) {

        }
    }
}
