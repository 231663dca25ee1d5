/*
 * Serializable pair of a name and a live_url string, with a getter and setter for each.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class TvInfoBean implements Serializable {
    private String name;
    private String live_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }
}
