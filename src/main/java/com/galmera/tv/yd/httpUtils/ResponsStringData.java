package com.galmera.tv.yd.httpUtils;

/**
 * Hands the reply's text to success, and every failure, with its message, to failure.
 */
public abstract class ResponsStringData extends HttpResponsData {

    @Override
    void correctResponsData(String jsonData) {
        success(jsonData);
    }

    @Override
    void errorResponsData(String error) {
        failure(error);
    }

    @Override
    public void errorResponsData(int code, String error) {
        failure(error);
    }

    public abstract void success(String jsonData);

    public abstract void failure(String msg);
}
