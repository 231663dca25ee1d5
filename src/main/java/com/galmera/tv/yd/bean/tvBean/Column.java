/*
 * Serializable column record with an id, a name and an image path; the empty subclass Colum reuses
 * it under another name.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class Column implements Serializable {
    private String id;
    private String name;
    private String imgPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
