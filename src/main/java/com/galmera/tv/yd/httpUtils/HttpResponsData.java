/*
 * Reads each successful body as a string and passes it to correctResponsData; read errors and
 * failures both go through errorResponsData(int, String).
 */
package com.galmera.tv.yd.httpUtils;

import com.galmera.tv.yd.utils.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public abstract class HttpResponsData extends HttpResponsCallback<ResponseBody> {

    @Override
    void onSuccess(ResponseBody responseBody) {
        try {
            // string() consumes the body, so it can be read only once here.
            String jsonString = responseBody.string();
            Logger.d("HttpResponsData", "| " + "jsonString ->" + jsonString + ";");
            correctResponsData(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text null rather than passing null on.
            errorResponsData(0, String.valueOf(e.getMessage()));
        }
    }

    @Override
    void onHeaderSuccess(Headers headers) {
    }

    @Override
    public void onFail() {
        // Failures reach subclasses as code 0 with an empty message. Unless overridden, the two-arg
        // handler hands them to the one-arg one.
        errorResponsData(0, "");
    }

    abstract void correctResponsData(String jsonData);

    abstract void errorResponsData(String error);


    public void errorResponsData(int code, String error) {
        errorResponsData(error);
    }

    public void headersResponsData(String responseHeaders) {

    }

    public void errorResponsDataTwo(int code, String json) {
    }

}
