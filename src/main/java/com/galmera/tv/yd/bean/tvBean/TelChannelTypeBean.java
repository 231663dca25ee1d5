/*
 * Serializable record of a channel type. It holds a numeric id, a display name and an int field
 * leftImgRes, all plain values with getters and setters.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class TelChannelTypeBean implements Serializable {
    private int id;
    private String name;
    private int leftImgRes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeftImgRes() {
        return leftImgRes;
    }

    public void setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
    }
}
