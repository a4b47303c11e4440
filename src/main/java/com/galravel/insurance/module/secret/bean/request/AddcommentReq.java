package com.galravel.insurance.module.secret.bean.request;

/**
 * Adds a comment to a post, or a reply when commentUserId and commentFlowerName name the comment
 * answered.
 */
public class AddcommentReq {
    public String topicId;
    public String userId;
    public String flowerName;
    public String headImage;
    public String content;
    public String commentUserId;
    public String commentFlowerName;
}
