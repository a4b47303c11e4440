/*
 * One post with a page of its comments, as shown in a detail view. Only the like count and the
 * liked flag have setters, so those two can be changed after a like without building a new object.
 */
package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * A post with a page of its comments. praise is the like count and isPraise whether the user liked
 * it; comment is the comment count.
 */
public class SecretDetailData {
    private String id;
    private String userId;
    private String flowerName;
    private String headImage;
    private String content;
    private String img;
    /**
     * A long here, while SecretListInfo.SecretBean holds createdTime as text.
     */
    private long createdTime;
    private int praise;
    private boolean isPraise;
    private String praiseType;
    /**
     * Text, not a number, so read it as a string before showing or counting.
     */
    private String comment;
    private PageInfoBean pageInfo;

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

    public long getCreatedTime() {
        return createdTime;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isPraise() {
        return isPraise;
    }

    /**
     * This overload takes a boolean and sets the liked flag, not the count: setPraise(1) changes
     * praise, while setPraise(true) changes isPraise.
     */
    public void setPraise(boolean praise) {
        this.isPraise = praise;
    }

    public String getPraiseType() {
        return praiseType;
    }

    public String getComment() {
        return comment;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    /**
     * Wraps the page's comment list; getList gives null until the list is filled.
     */
    public static class PageInfoBean {
        private List<CommentListInfo> list;

        public List<CommentListInfo> getList() {
            return list;
        }
    }
}
