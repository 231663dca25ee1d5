/*
 * Keeps one shared OkHttpClient behind a lazily created singleton and uses it for tagged form or
 * query requests and for file downloads. Every address first passes through localityUrl, which may
 * swap its host for the value cached under "##dns". Results arrive through HttpCallBack or
 * OnDownloadListener on OkHttp worker threads, so callers must switch threads before touching
 * views. Because all calls share one client, cancle can find them by tag in its dispatcher.
 */
package com.galmera.tv.yd.httpUtils.download;

import android.os.Environment;

import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 直接用 OkHttp 的请求和文件下载；回调在后台线程。地址和 HttpRequest 一样按 "##dns" 换到本地配置的服务器
 */
public class OkHttpUtil {

    public enum RequestType {
        GET, POST
    }

    public interface HttpCallBack {
        void onSuccess(Response response, String jsonData);

        void onFail(String msg);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Synchronized so that two threads asking at once cannot create two instances, each with a
     * client cancle could not search together.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * 有 "##dns" 时地址保留端口和路径，换成它指向的服务器
     */
    private static String localityUrl(String url) {
        String dns = CacheManager.getInstance().readNewByPageFlag("##dns");
        if (!StringUtils.isEmpty(dns) && url.split(":").length > 2) {
            return dns + url.split(":")[2];
        }
        return url;
    }

    public void request(RequestType type, String tag, String url, Map<String, String> params, final HttpCallBack callBack) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (type == RequestType.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(localityUrl(url)).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(localityUrl(url)).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into "null", so onFail never receives null.
                callBack.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it; a non-2xx reply
                    // goes to onFail with only its status, e.g. "HTTP 404".
                    callBack.onSuccess(response, response.body().string());
                } else {
                    callBack.onFail("HTTP " + response.code());
                }
            }
        });
    }

    /**
     * 下载到下载目录 YdTvDownLoad，文件名为 name；标记为 "download"，可以用 cancle 取消
     */
    public void downloadFile(String url, final String name, final OnDownloadListener listener) {
        // All downloads share the tag "download", so cancle("download") stops every download at
        // once.
        Request request = new Request.Builder().url(localityUrl(url)).tag("download").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(Environment.getExternalStorageDirectory(), "/YdTvDownLoad/");
                File file = new File(dir, name);
                // Bytes go to name plus ".part" and are renamed only when complete, so the real
                // file name never holds a partial download.
                File part = new File(dir, name + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    dir.mkdirs();
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // contentLength is -1 when the length is unknown, and then no progress
                            // is reported. Otherwise, e.g., 4096 of 8192 bytes gives 50. The
                            // product is computed in long, so large files do not overflow.
                            if (total > 0) {
                                listener.onDownloading((int) (read * 100 / total));
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Covers HTTP errors, stream failures, cancellation and a failed rename; the
                    // partial file is removed before the listener hears of it.
                    part.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * 取消标记为 tag 的请求
     */
    public void cancle(String tag) {
        // Both lists are searched because a tagged call may still be waiting for a dispatcher slot
        // or may already be running. A canceled queued call reports through onFailure, and tag
        // must not be null.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
