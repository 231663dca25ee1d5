/*
 * Serializable entry with a title, an icon URL, an H5 URL and a background color kept as a String,
 * with getters and setters only and no checks.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class ColumnProgramBean implements Serializable {
    private String title;
    private String iconUrl;
    private String h5Url;
    private String bgColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
