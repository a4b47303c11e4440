/*
 * Message history list wrapped in one field, each entry a flat HistoryNoticeBean of read-only
 * strings; the list is null when absent.
 */
package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * The user's message history: comments and likes on the user's posts.
 */
public class HistoryNoticeData {
    private List<HistoryNoticeBean> historyNoticeBean;

    public List<HistoryNoticeBean> getHistoryNoticeBean() {
        return historyNoticeBean;
    }

    public static class HistoryNoticeBean {
        private String orderNo;
        private String userName;
        private String type;
        private String content;
        private String thumbnails;
        /**
         * isRead and deleted are strings, not booleans, so they are compared as text, and an unset
         * one is null rather than false.
         */
        private String isRead;
        private String deleted;
        /**
         * gmtCreate is also kept as text and is not parsed here.
         */
        private String gmtCreate;

        public String getOrderNo() {
            return orderNo;
        }

        public String getUserName() {
            return userName;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getDeleted() {
            return deleted;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }
    }
}
