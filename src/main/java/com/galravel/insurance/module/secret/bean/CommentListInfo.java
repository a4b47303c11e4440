package com.galravel.insurance.module.secret.bean;

/**
 * A comment on a post. commentFlowerName is the name of the one it answers, empty for a comment on
 * the post itself; createdTime is in milliseconds.
 */
public class CommentListInfo {
    private String id;
    private String topicId;
    private String userId;
    private String flowerName;
    private String commentFlowerName;
    private String content;
    private String createdTime;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFlowerName() {
        return flowerName;
    }

    public String getCommentFlowerName() {
        return commentFlowerName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
