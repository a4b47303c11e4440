package com.galravel.insurance.module.customer.bean;

/**
 * The fields read from a scanned ID card. gender is the text "男" or "女".
 */
public class IdCardData {
    private String certiName;
    private String certiNo;
    private String birthday;
    private String gender;

    public String getCertiName() {
        return certiName;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}
