package com.galravel.insurance.module.secret.bean;

/**
 * The number of unread messages.
 */
public class SecretMsgInfo {
    private int countMessage;

    public int getCountMessage() {
        return countMessage;
    }
}
