package com.galravel.insurance.module.secret.bean.request;

/**
 * A new post. img holds comma separated image URLs.
 */
public class SecretPublishReq {
    public String userId;
    public String flowerName;
    public String headImage;
    public String content;
    public String contentSummary;
    public String img;
}
