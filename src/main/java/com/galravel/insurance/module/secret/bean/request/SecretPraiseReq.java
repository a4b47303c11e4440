/*
 * Post, user and a type given as text, sent together.
 */
package com.galravel.insurance.module.secret.bean.request;

public class SecretPraiseReq {
    public String topicId;
    public String userId;
    public String type;
}
