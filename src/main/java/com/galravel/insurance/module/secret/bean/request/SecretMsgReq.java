package com.galravel.insurance.module.secret.bean.request;

/**
 * isRead "0" counts the unread messages.
 */
public class SecretMsgReq {
    public String userId;
    public String isRead;
}
