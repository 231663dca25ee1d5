/*
 * Same envelope shape as ContentTitle, NewDetail and RootNew, but with data left untyped, so one
 * class can carry any payload.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

/**
 * 接口的回复 {status, message, data}；data 保存原始的 JSON 文本，调用方再解析
 */
public class BaseBean implements Serializable {
    private int status;
    private String message;
    /**
     * A String field, so serializing the envelope never depends on the payload's type.
     */
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
