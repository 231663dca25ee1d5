/*
 * Turns Retrofit callbacks into three hooks: only HTTP 200 counts as success, calling onSuccess
 * with the body and then onHeaderSuccess; other codes, a null response and network failures call
 * onFail.
 */
package com.galmera.tv.yd.httpUtils;

import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.DebugUtils;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpResponsCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        //响应为空
        if (response == null) {
            onFail();
            return;
        }
        if (response.code() == 200) {
            onSuccess(response.body());
            onHeaderSuccess(response.headers());
        } else {
            onFail();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (DebugUtils.isApkInDebug()) {
            // Clearing ##dns in debug builds stops changeServiceIp applying it to later requests.
            CacheManager.getInstance().saveNewByPageFlag("##dns", "");
        }
        onFail();

    }

    abstract void onFail();

    abstract void onSuccess(T responseBody);

    abstract void onHeaderSuccess(Headers headers);

}
