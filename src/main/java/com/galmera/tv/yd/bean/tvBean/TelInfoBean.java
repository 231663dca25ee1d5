/*
 * Serializable record of one entry with a name, a play path, a sort value and a creation date,
 * each stored as a plain String.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class TelInfoBean implements Serializable {
    private String name;
    private String playPath;
    /**
     * sort and createDate are kept as raw text and nothing here checks their format, so comparing
     * them compares strings, not numbers or dates.
     */
    private String sort;
    private String createDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
