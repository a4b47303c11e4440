/*
 * Mutable feedback form with one getter and one setter per field and no checks, so empty content
 * or contact fields pass through as given. Two fields carry lists flattened into text. Callers
 * join the values with commas before setting and split them after getting; for example, types "1"
 * and "3" become "1,3".
 */
package com.galravel.insurance.module.main.bean;

/**
 * A feedback form. opinionType and opinionImg are comma separated lists.
 */
public class FeedBackParam {
    private String loginName;
    private String opinionContent;
    /**
     * A comma inside one image URL would split it into two entries when the value is read back.
     */
    private String opinionImg;
    private String opinionType;
    private String userEmail;
    private String userTel;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public String getOpinionImg() {
        return opinionImg;
    }

    public void setOpinionImg(String opinionImg) {
        this.opinionImg = opinionImg;
    }

    public String getOpinionType() {
        return opinionType;
    }

    public void setOpinionType(String opinionType) {
        this.opinionType = opinionType;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
