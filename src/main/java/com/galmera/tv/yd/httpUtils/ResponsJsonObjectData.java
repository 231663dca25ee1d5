/*
 * Turns a reply's JSON into T with Gson and passes it to success; parse errors and server errors
 * go to failure.
 */
package com.galmera.tv.yd.httpUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply into T, the type argument of the (anonymous) subclass.
 */
public abstract class ResponsJsonObjectData<T> extends HttpResponsData {

    @Override
    void correctResponsData(String jsonData) {
        T data;
        try {
            // Works only when the concrete class directly extends this one with a real type
            // argument, as in new ResponsJsonObjectData<SomeBean>(){...}. Otherwise the cast or
            // lookup throws, and failure receives the message.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            data = new Gson().fromJson(jsonData, type);
        } catch (Exception e) {
            failure(String.valueOf(e.getMessage()));
            return;
        }
        // Called outside the try, so an exception thrown inside success does not become a failure
        // call.
        success(data);
    }

    @Override
    void errorResponsData(String error) {
        failure(error);
    }

    @Override
    public void errorResponsData(int code, String error) {
        failure(code, error);
    }

    public abstract void success(T data);

    public abstract void failure(String message);

    /**
     * Does nothing unless overridden, so errors that carry a code are dropped by default.
     */
    public void failure(int code, String message) {
    }
}
