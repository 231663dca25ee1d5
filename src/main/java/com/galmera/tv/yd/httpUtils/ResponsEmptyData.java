/*
 * Ignores response bodies: a 200 reply calls success(), and errors call failure(msg).
 */
package com.galmera.tv.yd.httpUtils;

public abstract class ResponsEmptyData extends HttpResponsData {
    @Override
    void correctResponsData(String jsonData) {
        success();
    }

    @Override
    void errorResponsData(String error) {
        failure(error);
    }

    @Override
    public void errorResponsDataTwo(int code, String json) {
        super.errorResponsDataTwo(code, json);
        // Code and json also go to failure(int, String), which does nothing unless overridden.
        failure(code, json);
    }

    public void failure(int i, String responseHeaders) {
    }

    public abstract void success();

    public abstract void failure(String msg);

}
