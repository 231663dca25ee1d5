/*
 * Serializable file record: a name, a path, a cover picture path and an integer type, with getters
 * and setters only.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class FileBean implements Serializable {
    private String name;
    private String path;
    private String coverPicPath;
    /**
     * Reads 0 when never set; nothing in this class maps the value to a meaning.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPicPath() {
        return coverPicPath;
    }

    public void setCoverPicPath(String coverPicPath) {
        this.coverPicPath = coverPicPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
