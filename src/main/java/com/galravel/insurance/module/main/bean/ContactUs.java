/*
 * Contact details read through getters only: a work phone, the webchat text and the webchatImage
 * value.
 */
package com.galravel.insurance.module.main.bean;

public class ContactUs {
    private String workPhone;
    private String webchat;
    private String webchatImage;

    public String getWorkPhone() {
        return workPhone;
    }

    public String getWebchat() {
        return webchat;
    }

    public String getWebchatImage() {
        return webchatImage;
    }
}
