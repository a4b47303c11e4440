/*
 * Post, user and scene type, with scenesType given as text.
 */
package com.galravel.insurance.module.secret.bean.request;

public class FlowerNameReq {
    public String topicId;
    public String userId;
    public String scenesType;
}
