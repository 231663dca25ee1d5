/*
 * Serializable holder for an advert's name, integer type, cover picture path, file path and H5
 * URL, with a getter and setter for each field and no other logic. Because it is Serializable,
 * instances can be put in Intent extras and Bundles.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class AdvertBean implements Serializable {
    private String name;
    private int type;
    private String cover_pic;
    private String file_path;
    private String h5Url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
