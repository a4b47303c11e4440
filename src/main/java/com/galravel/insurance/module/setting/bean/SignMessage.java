/*
 * Payload of the sign-message reply: one message string, exposed only through a getter.
 */
package com.galravel.insurance.module.setting.bean;

public class SignMessage {

    private String message;

    public String getMessage() {
        return message;
    }
}
