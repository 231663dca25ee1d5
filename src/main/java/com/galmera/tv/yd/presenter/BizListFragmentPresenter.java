/*
 * Issues the network requests behind a business list screen through one HttpProxy and hands the
 * results to the BizListFragmentInterface given at construction. Each public method builds a
 * parameter map, creates an anonymous callback and starts the request. The callback later parses
 * the reply and calls the matching view method. Methods keep no state between calls and do not
 * depend on each other, so they can be called in any order. Which view method fires on success or
 * failure differs per method.
 */
package com.galmera.tv.yd.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmera.tv.yd.bean.BannerEntity;
import com.galmera.tv.yd.bean.Follow;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.bean.TagEntity;
import com.galmera.tv.yd.bean.WeatherBean;
import com.galmera.tv.yd.bean.showLimitBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.HttpUrl;
import com.galmera.tv.yd.httpUtils.ResponsJsonObjectData;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.interfaces.BizListFragmentInterface;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.LoginKeyUtil;
import com.galmera.tv.yd.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BizListFragmentPresenter {
    /**
     * One proxy serves every request of this presenter, and each call passes its own new callback
     * object.
     */
    private HttpProxy httpProxy = new HttpProxy();
    private BizListFragmentInterface mBizView;

    public BizListFragmentPresenter(BizListFragmentInterface mBizView) {
        this.mBizView = mBizView;
    }

    /**
     * Reads a list of Follow from the reply's "data" field. A missing or empty field reports
     * success with null rather than an empty list, so the view must handle null. Malformed JSON
     * and transport failures both report loadFollowFail.
     */
    public void loadFollow() {
        Log.i("loadFollow", "loadfollow");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String data1 = object.optString("data");
                    if (!StringUtils.isEmpty(data1)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the element type List<Follow> at run time, which
                        // Gson needs to build Follow objects rather than generic maps.
                        List<Follow> tmpe = gson.fromJson(data1, new TypeToken<List<Follow>>() {
                        }.getType());
                        mBizView.loadFollowSuccess(tmpe);
                    } else {
                        mBizView.loadFollowSuccess(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBizView.loadFollowFail();
                }
            }

            @Override
            public void failure(String message) {
                mBizView.loadFollowFail();
            }
        };
        httpProxy.loadBizBanner("", callback);
    }

    /**
     * Requests one page of followed content, sending pageIndex as the "page" parameter. pageIndex
     * is captured so the view can tell which page a result or failure belongs to.
     */
    public void loadFollowNews(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>(){
            @Override
            public void success(RootNew rootNew) {
                mBizView.loadFollowNewsSuccess(pageIndex, rootNew);

            }

            @Override
            public void failure(String message) {
                mBizView.loadFollowNewsFail(pageIndex);
            }

            // These overrides only delegate to the base class and add nothing to what the view is
            // told.
            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };
        httpProxy.getRecommendFollowContentList(params, callback);
    }
    /**
     * Loads the tag list for a column. Only a reply whose "data" array is non-empty reaches the
     * view, and Gson then parses the whole reply object into TagEntity, not just the array. An
     * empty array, a missing or non-array "data" (getJSONArray throws), a parse error or a
     * transport failure all end without any view call.
     */
    public void loadTagsList(final String columId) {
        Log.i("aaaaa","loadTagsList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId",columId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getJSONArray("data") != null && object.getJSONArray("data").length() != 0){
                        Gson gson = new Gson();
                        TagEntity tagEntity = gson.fromJson(object.toString(), new TypeToken<TagEntity>(){}.getType());
                        mBizView.loadTagsListSuccess(tagEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.loadTagsList(params,callback);
    }

    /**
     * Fetches the display limit for a column and only caches it; the view is not called. The raw
     * reply is stored when status is 200 and data is present, under the column id plus
     * "##showLimit". For example, column "12" gives the key "12##showLimit". Other replies and
     * failures leave the cache untouched.
     */
    public void loadShowLimit(final String columId) {
        Log.i("aaaaa","loadShowLimit");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId",columId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    showLimitBean tabNew = new Gson().fromJson(jsonData, showLimitBean.class);
                    if (tabNew.getStatus() == 200 && tabNew.getData() != null) {
                        //缓存起来
                        CacheManager.getInstance().saveNewByPageFlag(columId + "##showLimit", jsonData);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.getShowLimit(params,callback);
    }


    /**
     * Requests the weather for the city from HttpUrl.getCityName() and passes the parsed "data"
     * object to loadWeather. getString yields a numeric status as text, so 200 and "200" both
     * match. Any other status, or any error, leaves the view uncalled.
     */
    public void getWeather() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("status").equals("200")) {
                        String data = object.getString("data");
                        // Only the "data" part is handed to Gson, unlike loadTagsList and
                        // loadQuestionBanner, which parse the whole reply.
                        WeatherBean weatherBean = new Gson().fromJson(data, WeatherBean.class);
                        mBizView.loadWeather(weatherBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(String message) {
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityName", HttpUrl.getCityName());
        httpProxy.loadWeather(params, callback);
    }

    /**
     * Loads one page of a column's news with "columnId" and "page". Besides failure(String), both
     * error-data overrides also call loadNewsFail with their payload and the page index.
     */
    public void loadNews(final int pageIndex, String columId) {
        Log.i("tag","columnId = "+columId );
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId", columId );
        params.put("page",pageIndex+"");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>(){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew rootNew) {
                mBizView.loadNewsSuccess(pageIndex, rootNew);

            }

            @Override
            public void failure(String message) {
                mBizView.loadNewsFail(pageIndex,message);
            }
            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
                // The raw error JSON is passed on as the failure text, together with pageIndex.
                mBizView.loadNewsFail(pageIndex,json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                mBizView.loadNewsFail(pageIndex,error);
            }
        };
        httpProxy.loadHomeList(params, callback);
    }


    /**
     * Loads one page of questions for the logged-in business user, using "pageNo" and an empty
     * "createById". Results go to the same loadNewsSuccess and loadNewsFail as loadNews. Here,
     * though, only failure(String) reports loadNewsFail; the error-data overrides only delegate.
     */
    public void loadQuestion(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageIndex+"");
        params.put("userId", LoginKeyUtil.getBizUserId() );
        params.put("createById", "" );
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>(){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew rootNew) {
                mBizView.loadNewsSuccess(pageIndex, rootNew);

            }

            @Override
            public void failure(String message) {
                mBizView.loadNewsFail(pageIndex,message);
            }
            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };
        httpProxy.loadQuestionList(params, callback);
    }

    /**
     * Loads the question banner for a location, and transport failures also report
     * loadQuestionBannerFail.
     */
    public void loadQuestionBanner(String location) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("location",location);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // As in loadTagsList, empty "data" sends nothing to the view, and the whole
                    // object is parsed. A reply without "data", or one that fails to parse, is a
                    // failure.
                    if (object.getJSONArray("data") != null && object.getJSONArray("data").length() != 0){
                        Gson gson = new Gson();
                        BannerEntity bannerEntity = gson.fromJson(object.toString(), new TypeToken<BannerEntity>(){}.getType());
                        mBizView.loadQuestionBannerSuccess(bannerEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf turns a null exception message into the text "null", so the
                    // view never receives a null string.
                    mBizView.loadQuestionBannerFail(String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void failure(String message) {

                mBizView.loadQuestionBannerFail(message);
            }
        };
        httpProxy.loadQuestionBanner(params,callback);
    }

    /**
     * Loads one page of a column's help posts with "columnId" and "pageNo", using the same
     * callbacks as loadNews. The list depends on type: "0" picks the hot list, and any other value
     * picks the newest list. A null type throws a NullPointerException before any request is sent.
     */
    public void loadHelpNews(int pageIndex, String columId , String type) {
        Log.i("tag","columnId = "+columId );
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId", columId);
        params.put("pageNo",pageIndex+"");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>(){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew rootNew) {
                mBizView.loadNewsSuccess(pageIndex, rootNew);

            }

            @Override
            public void failure(String message) {
                mBizView.loadNewsFail(pageIndex,message);
            }
            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
                mBizView.loadNewsFail(pageIndex,json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                mBizView.loadNewsFail(pageIndex,error);
            }
        };
        if (type.equals("0")){//是热议
            httpProxy.loadHotList(params, callback);
        }else {//是最新
            httpProxy.loadNewList(params, callback);
        }
    }
}
