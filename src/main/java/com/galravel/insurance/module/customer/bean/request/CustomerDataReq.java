/*
 * Mutable customer record used both as the save request and as the loaded customer. Every field
 * has a getter and a setter, except brokerId (setter only) and isFocus (getter only). Because it
 * is Serializable, serializing a whole customer also writes its three lists, so their elements
 * must be Serializable too. The address travels as one JSON string rather than an AddressData, so
 * callers convert it before setAddress and after getAddress.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.module.customer.bean.LabelData;
import java.io.Serializable;
import java.util.List;

/**
 * A customer as saved and as loaded. birthday is in milliseconds; idperiod is "长期有效" or a date in
 * milliseconds; address is AddressData JSON; propertySituation is a comma separated list; isFocus
 * is "Y" for a followed customer.
 */
public class CustomerDataReq implements Serializable {
    private String id;
    private String brokerId;
    private String customerName;
    private String customerIdno;
    /**
     * Holds either the fixed text 长期有效 or a millisecond count written as a string. Test for the
     * text before parsing, because Long.parseLong on that text throws NumberFormatException.
     */
    private String idperiod;
    /**
     * A primitive long that defaults to 0. An unfilled birthday therefore reads as 0 ms, the epoch
     * instant, and cannot be told apart from a real value of 0.
     */
    private long birthday;
    private String gender;
    private String customerPhone;
    private String email;
    /**
     * Holds AddressData already turned into JSON. getAddress returns that same text, which must be
     * parsed back into AddressData before its parts can be read.
     */
    private String address;
    private String company;
    private String annualIncome;
    private String source;
    /**
     * FamilyMemberData is Serializable, so this list survives Java serialization provided the list
     * object itself is serializable.
     */
    private List<FamilyMemberData> familyMemberVOList;
    /**
     * Comma separated: the value "a,b" splits into two entries when read back. A comma inside one
     * entry would split it in two.
     */
    private String propertySituation;
    private String otherPropertySituation;
    private List<LabelData> tags;
    private List<AudioData> soundRemarkList;
    private String wordRemarks;
    /**
     * There is no setter, so this class cannot mark a customer as followed; compare the value with
     * "Y" to test it.
     */
    private String isFocus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * brokerId can be set but is never read back through this class.
     */
    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerIdno() {
        return customerIdno;
    }

    public void setCustomerIdno(String customerIdno) {
        this.customerIdno = customerIdno;
    }

    public String getIdperiod() {
        return idperiod;
    }

    public void setIdperiod(String idperiod) {
        this.idperiod = idperiod;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<FamilyMemberData> getFamilyMemberVOList() {
        return familyMemberVOList;
    }

    public void setFamilyMemberVOList(List<FamilyMemberData> familyMemberVOList) {
        this.familyMemberVOList = familyMemberVOList;
    }

    public String getPropertySituation() {
        return propertySituation;
    }

    public void setPropertySituation(String propertySituation) {
        this.propertySituation = propertySituation;
    }

    public String getOtherPropertySituation() {
        return otherPropertySituation;
    }

    public void setOtherPropertySituation(String otherPropertySituation) {
        this.otherPropertySituation = otherPropertySituation;
    }

    public List<LabelData> getTags() {
        return tags;
    }

    public void setTags(List<LabelData> tags) {
        this.tags = tags;
    }

    public List<AudioData> getSoundRemarkList() {
        return soundRemarkList;
    }

    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public String getWordRemarks() {
        return wordRemarks;
    }

    public void setWordRemarks(String wordRemarks) {
        this.wordRemarks = wordRemarks;
    }

    public String getIsFocus() {
        return isFocus;
    }
}
