/*
 * Paged list response: status, message and a Data holding the page's Rows, the total count and a
 * last-page flag, with getters and setters only.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;
import java.util.List;

public class RootNew implements Serializable {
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

    public static class Data implements Serializable {
        /**
         * Rows is Serializable, which this list needs for the envelope to serialize.
         */
        private List<Rows> rows;
        private int total;
        /**
         * A primitive, so it reads false when never set, just as total reads 0.
         */
        private boolean lastPage;

        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }
    }
}
