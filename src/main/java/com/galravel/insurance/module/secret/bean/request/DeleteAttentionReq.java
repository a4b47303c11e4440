/*
 * Names a post by topicId and the acting user by userId.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteAttentionReq {
    public String topicId;
    public String userId;
}
