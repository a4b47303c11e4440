/*
 * topicId and commentId together pick the comment; userId names the requester.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteCommentReq {
    public String topicId;
    public String commentId;
    public String userId;
}
