/*
 * Holds one account record as plain mutable fields, with a getter and setter for each and a
 * toString that prints every field. Nearly every value, including counts, amounts, flags and
 * times, is kept as a String, so this class does no parsing, range checking or validation; only
 * noNeedSign is a real boolean. Two amount fields start as "0.00". The other String fields start
 * as null until a setter assigns them. Setters store exactly what they are given, null included.
 */
package com.galravel.insurance.module.main.bean;

public class AccountInfo {

    private String acctId;
    private String userId;
    private String isUsePayPsw;
    /**
     * Kept as text, like the other counts here; nothing in this class turns it into a number or
     * limits its range.
     */
    private String countInvalidPsw;
    private String pwdStrength;
    private String payPswType;
    private String idType;
    private String idNo;
    private String acctState;
    private String realName;
    private String email;
    private String mobile;
    private String realCheck;
    private String regIp;
    private String regTime;
    private String companyName;
    private String channelCode;
    /**
     * Starts as "0.00" rather than null, so reading the balance of a freshly built record yields
     * zero-valued text; a setter call with null still replaces it.
     */
    private String balance = "0.00";
    /**
     * Read and written only through getIntransitBalance and setIntransitBalance; toString prints
     * it under the label StringransitBalance, which matches this field name.
     */
    private String StringransitBalance;
    /**
     * Defaults to "0.00" like balance, so an unset total reads as zero text instead of null.
     */
    private String incomeTotal = "0.00";
    private String cashCount;
    private String hidden;
    private String tenantId;
    private String isDisposableCash;
    /**
     * Primitive boolean, so it is false until set and can never be null.
     */
    private boolean noNeedSign; //是否需要签名

    /**
     * Uses a get prefix rather than is and returns the primitive, so callers see false when
     * nothing was set.
     */
    public boolean getNoNeedSign() {
        return noNeedSign;
    }

    public void setNoNeedSign(boolean noNeedSign) {
        this.noNeedSign = noNeedSign;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsUsePayPsw() {
        return isUsePayPsw;
    }

    public void setIsUsePayPsw(String isUsePayPsw) {
        this.isUsePayPsw = isUsePayPsw;
    }

    public String getCountInvalidPsw() {
        return countInvalidPsw;
    }

    public void setCountInvalidPsw(String countInvalidPsw) {
        this.countInvalidPsw = countInvalidPsw;
    }

    public String getPwdStrength() {
        return pwdStrength;
    }

    public void setPwdStrength(String pwdStrength) {
        this.pwdStrength = pwdStrength;
    }

    public String getPayPswType() {
        return payPswType;
    }

    public void setPayPswType(String payPswType) {
        this.payPswType = payPswType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAcctState() {
        return acctState;
    }

    public void setAcctState(String acctState) {
        this.acctState = acctState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealCheck() {
        return realCheck;
    }

    public void setRealCheck(String realCheck) {
        this.realCheck = realCheck;
    }

    public String getRegIp() {
        return regIp;
    }

    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Exposes the StringransitBalance field under the Intransit name; unlike balance it has no
     * default, so it returns null until set.
     */
    public String getIntransitBalance() {
        return StringransitBalance;
    }

    public void setIntransitBalance(String intransitBalance) {
        this.StringransitBalance = intransitBalance;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public String getCashCount() {
        return cashCount;
    }

    public void setCashCount(String cashCount) {
        this.cashCount = cashCount;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getIsDisposableCash() {
        return isDisposableCash;
    }

    public void setIsDisposableCash(String isDisposableCash) {
        this.isDisposableCash = isDisposableCash;
    }

    /**
     * Builds one line holding every field. Most string fields, such as acctId, are wrapped in
     * single quotes. realCheck, regTime, balance, StringransitBalance, incomeTotal, cashCount,
     * hidden and tenantId are printed bare. noNeedSign is quoted as 'true' or 'false', and a null
     * field prints as null in either form.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "acctId='" + acctId + '\'' +
                ", userId='" + userId + '\'' +
                ", isUsePayPsw='" + isUsePayPsw + '\'' +
                ", countInvalidPsw='" + countInvalidPsw + '\'' +
                ", pwdStrength='" + pwdStrength + '\'' +
                ", payPswType='" + payPswType + '\'' +
                ", idType='" + idType + '\'' +
                ", idNo='" + idNo + '\'' +
                ", acctState='" + acctState + '\'' +
                ", realName='" + realName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realCheck=" + realCheck +
                ", regIp='" + regIp + '\'' +
                ", regTime=" + regTime +
                ", companyName='" + companyName + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", balance=" + balance +
                ", StringransitBalance=" + StringransitBalance +
                ", incomeTotal=" + incomeTotal +
                ", cashCount=" + cashCount +
                ", hidden=" + hidden +
                ", tenantId=" + tenantId +
                ", isDisposableCash='" + isDisposableCash + '\'' +
                ", noNeedSign='" + noNeedSign + '\'' +
                '}';
    }
}
