/*
 * Holds one policy-order search result as plain strings, every field starting as "" so a bean
 * whose setters were never called reads and prints as empty text rather than null. Up to five
 * insured-person names sit in separate numbered slots, and getBeinsuredName turns them into one
 * display name, preferring a slot that carries "<font" highlight markup. The combined search
 * presenter reads these getters to fill order rows and builds the order-detail link from the
 * policy order number.
 */
package com.galravel.insurance.module.search.bean;

import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OrderBean {
    /**
     * The empty-string defaults matter to getBeinsuredName, which calls contains on every name
     * slot; a slot set to null through its setter would make that call throw NullPointerException.
     */
    private String benefitIdNo = "";
    private String policyOrderNo = "";
    private String payPeriod = "";
    /**
     * Five fixed slots, scanned in order 1 to 5 by getBeinsuredName; none has to be filled, and
     * nothing stops two slots from holding the same name.
     */
    private String beinsuredName1 = "";
    private String beinsuredName2 = "";
    private String beinsuredName3 = "";
    private String beinsuredName4 = "";
    private String beinsuredName5 = "";
    private String benefitName = "";
    private String totalPremium = "";
    private String guaranteePeriod = "";
    private String insuredName = "";
    private String insuranceCompanyName = "";

    private String productDescription = "";
    private String status = "";

    /**
     * Prints every field in declaration order, empty ones included, each value wrapped in single
     * quotes; values are not escaped, so markup shows exactly as stored.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "benefitIdNo='" + benefitIdNo + '\'' +
                ", policyOrderNo='" + policyOrderNo + '\'' +
                ", payPeriod='" + payPeriod + '\'' +
                ", beinsuredName1='" + beinsuredName1 + '\'' +
                ", beinsuredName2='" + beinsuredName2 + '\'' +
                ", beinsuredName3='" + beinsuredName3 + '\'' +
                ", beinsuredName4='" + beinsuredName4 + '\'' +
                ", beinsuredName5='" + beinsuredName5 + '\'' +
                ", benefitName='" + benefitName + '\'' +
                ", totalPremium='" + totalPremium + '\'' +
                ", guaranteePeriod='" + guaranteePeriod + '\'' +
                ", insuredName='" + insuredName + '\'' +
                ", insuranceCompanyName='" + insuranceCompanyName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getBenefitIdNo() {
        return benefitIdNo;
    }

    public void setBenefitIdNo(String benefitIdNo) {
        this.benefitIdNo = benefitIdNo;
    }

    public String getPolicyOrderNo() {
        return policyOrderNo;
    }

    public void setPolicyOrderNo(String policyOrderNo) {
        this.policyOrderNo = policyOrderNo;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getBeinsuredName1() {
        return beinsuredName1;
    }

    public void setBeinsuredName1(String beinsuredName1) {
        this.beinsuredName1 = beinsuredName1;
    }

    public String getBeinsuredName2() {
        return beinsuredName2;
    }

    public void setBeinsuredName2(String beinsuredName2) {
        this.beinsuredName2 = beinsuredName2;
    }

    public String getBeinsuredName3() {
        return beinsuredName3;
    }

    public void setBeinsuredName3(String beinsuredName3) {
        this.beinsuredName3 = beinsuredName3;
    }

    public String getBeinsuredName4() {
        return beinsuredName4;
    }

    public void setBeinsuredName4(String beinsuredName4) {
        this.beinsuredName4 = beinsuredName4;
    }

    public String getBeinsuredName5() {
        return beinsuredName5;
    }

    public void setBeinsuredName5(String beinsuredName5) {
        this.beinsuredName5 = beinsuredName5;
    }

    public String getBenefitName() {
        return benefitName;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    /**
     * Returns the first name slot containing "<font", or slot 1 when none does.
     */
    public String getBeinsuredName() {

        List<String> strings = new ArrayList<>();
        strings.add(getBeinsuredName1());
        strings.add(getBeinsuredName2());
        strings.add(getBeinsuredName3());
        strings.add(getBeinsuredName4());
        strings.add(getBeinsuredName5());
        // Logs all five slots on every call, so each call writes a log line.
        Logger2.log("aaaaaaaaaaaaaaaaaaa","getBeinsuredName: "+strings.toString() );
        // 优先返回带高亮标签的被保人姓名
        for (int i = 0; i < strings.size(); i++) {
            // Example: slot 1 "Li" and slot 3 "<font color='#00bd96'>Wang</font>" give slot 3,
            // with its markup kept; when two slots are tagged, the lower-numbered one wins.
            if(strings.get(i).contains("<font")){
                return strings.get(i)  ;
            }
        }

        // This fallback ignores the other slots: slot 1 "" and slot 2 "Zhang" with no tags returns
        // "", not "Zhang".
        return getBeinsuredName1() ;
    }
}
