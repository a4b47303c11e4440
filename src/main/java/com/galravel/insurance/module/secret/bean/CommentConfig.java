package com.galravel.insurance.module.secret.bean;

/**
 * What the comment box answers: a post (PUBLIC) or a comment (REPLY). circlePosition is the post's
 * position in the list and commentPosition the comment's position under it.
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public String topicId;
    public String commentUserId;
    public String commentFlowerName;
    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public String commentHint;
}
