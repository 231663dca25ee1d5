/*
 * Response envelope whose Data holds three integer values, commentNumber, likeNumber and
 * publishMinute, with getters and setters only.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class showLimitBean implements Serializable {
    private int status;
    private String message;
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
     * Static nested and Serializable, so it serializes with the envelope without pulling in an
     * outer instance.
     */
    public static class Data implements Serializable {
        /**
         * Primitive ints read 0 when never set, so a zero cannot be told apart from a missing
         * value.
         */
        private int commentNumber;
        private int likeNumber;
        private int publishMinute;

        public int getCommentNumber() {
            return commentNumber;
        }

        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }

        public int getLikeNumber() {
            return likeNumber;
        }

        public void setLikeNumber(int likeNumber) {
            this.likeNumber = likeNumber;
        }

        public int getPublishMinute() {
            return publishMinute;
        }

        public void setPublishMinute(int publishMinute) {
            this.publishMinute = publishMinute;
        }
    }
}
