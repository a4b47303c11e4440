/*
 * Names a post by topicId and the acting user by userId.
 */
package com.galravel.insurance.module.secret.bean.request;

public class CheckAttentionReq {
    public String topicId;
    public String userId;
}
