/*
 * Response envelope for one content item: status, message and a single Data holding id, column id,
 * title, content, creator, publish time, title file path, video cover and a set of counts. It has
 * getters and setters only and reuses Rows.ContentBehavior for the counts.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class NewDetail implements Serializable {
    private int status;
    private String message;
    /**
     * A single object, where ContentTitle and RootNew carry lists.
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it has no hidden link to the outer envelope and serializes on its own.
     */
    public static class Data implements Serializable {
        private String id;
        private String columnId;
        private String title;
        private String content;
        /**
         * A plain String here, while ListContentBean keeps its creator as a CreateUser object.
         */
        private String createUser;
        /**
         * Kept as the raw String; no date parsing happens in this class.
         */
        private String publishTime;
        private String titleFilePath;
        private String videoCover;
        /**
         * Java serialization needs every non-transient field to be Serializable;
         * Rows.ContentBehavior implements it, so a Data with counts serializes without error. The
         * field is null when no counts were set.
         */
        private Rows.ContentBehavior contentBehavior;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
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

        public Rows.ContentBehavior getContentBehavior() {
            return contentBehavior;
        }

        public void setContentBehavior(Rows.ContentBehavior contentBehavior) {
            this.contentBehavior = contentBehavior;
        }
    }
}
