/*
 * Mutable record of one family member that links a relation key to the member's name, ID number
 * and phone. It is Serializable, so CustomerDataReq can carry a list of these in
 * familyMemberVOList when the whole customer is serialized.
 */
package com.galravel.insurance.module.customer.bean;

import java.io.Serializable;

/**
 * A family member of a customer. familyRelation holds the key of the "relation" dictionary.
 */
public class FamilyMemberData implements Serializable {
    private String id;
    /**
     * This is a dictionary key, not display text, so look it up in the relation dictionary before
     * showing it.
     */
    private String familyRelation;
    private String customerName;
    /**
     * Kept as a plain string, and nothing here checks its format or length.
     */
    private String customerIdno;
    private String customerPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyRelation() {
        return familyRelation;
    }

    public void setFamilyRelation(String familyRelation) {
        this.familyRelation = familyRelation;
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

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }
}
