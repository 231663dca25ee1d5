/*
 * Response envelope with a status code, a message and a list of entries, each holding an id, a
 * title, a title file path and a video cover, with getters and setters only.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;
import java.util.List;

public class ContentTitle implements Serializable {
    private int status;
    private String message;
    /**
     * A list, unlike the single Data in NewDetail; null when never set.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static, so a Data holds no reference to the outer response and can be built or serialized on
     * its own. It must itself be Serializable because the envelope serializes its list.
     */
    public static class Data implements Serializable {
        private String id;
        private String title;
        private String titleFilePath;
        private String videoCover;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public void setTitleFilePath(String titleFilePath) {
            this.titleFilePath = titleFilePath;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }
    }
}
