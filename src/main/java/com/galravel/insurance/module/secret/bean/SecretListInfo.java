/*
 * A page of posts, each SecretBean carrying its own comment list along with its like count and
 * liked flag. Only the like fields can be changed after the object is filled.
 */
package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * A page of posts.
 */
public class SecretListInfo {
    /**
     * Null until filled, so check it before iterating over an empty answer.
     */
    private List<SecretBean> secretList;

    public List<SecretBean> getSecretList() {
        return secretList;
    }

    /**
     * A post. praise is the like count and isPraise whether the user liked it; img holds comma
     * separated image URLs; createdTime is in milliseconds.
     */
    public static class SecretBean {
        private String id;
        private String userId;
        private String flowerName;
        private String headImage;
        private String content;
        private String img;
        /**
         * Milliseconds held as text, so parse it before passing it to code that takes a long.
         */
        private String createdTime;
        private int praise;
        private boolean isPraise;
        private String praiseType;
        private List<CommentListInfo> commentList;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFlowerName() {
            return flowerName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * Sets the like count; the boolean overload below sets the liked flag instead.
         */
        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isPraise() {
            return isPraise;
        }

        /**
         * setPraise(true) marks the post as liked and leaves the count as it was, so the caller
         * updates the count on its own.
         */
        public void setPraise(boolean praise) {
            this.isPraise = praise;
        }

        public String getPraiseType() {
            return praiseType;
        }

        /**
         * May hold only some of the post's comments; null until filled.
         */
        public List<CommentListInfo> getCommentList() {
            return commentList;
        }
    }
}
