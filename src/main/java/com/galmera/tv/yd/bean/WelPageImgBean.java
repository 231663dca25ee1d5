/*
 * Serializable holder for a welcome page image URL, an H5 URL and a type, with getters and setters
 * only.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class WelPageImgBean implements Serializable {
    /**
     * A String here, unlike the int type in AdvertBean.
     */
    private String type;
    private String welcomePageUrl;
    private String h5Url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWelcomePageUrl() {
        return welcomePageUrl;
    }

    public void setWelcomePageUrl(String welcomePageUrl) {
        this.welcomePageUrl = welcomePageUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
