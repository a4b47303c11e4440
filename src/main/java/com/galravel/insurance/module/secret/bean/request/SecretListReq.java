package com.galravel.insurance.module.secret.bean.request;

/**
 * A page of posts (topicPageNum, topicPageSize), each with the first page of its comments.
 */
public class SecretListReq {
    public String userId;
    public String type;
    public Integer topicPageNum;
    public Integer topicPageSize;
    public int commentPageNum;
    public int commentPageSize;
}
