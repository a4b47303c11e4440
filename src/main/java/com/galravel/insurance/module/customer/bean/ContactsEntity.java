/*
 * Holds one contact row: id, broker id, name and phone, flags for whether it is selected and
 * whether it was already added, and sortKey and pinyin strings that outside code sets and reads.
 * The name and phone getters never return null; the other getters return the stored values as they
 * are.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

public class ContactsEntity extends BaseItemData {
    private String id;
    private String brokerId;
    private String customerName;
    private String customerPhone;
    private boolean isSelect;
    private boolean isAdded;

    private String sortKey;
    private String pinyin;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns an empty string instead of null, so callers can display or compare the name without
     * a null check. setName(null) still stores null, and toString prints that null.
     */
    public String getName() {
        return customerName == null ? "" : customerName;
    }

    public void setName(String name) {
        this.customerName = name;
    }

    /**
     * Same null rule as getName: a phone that was never set reads as an empty string here but
     * prints as null in toString.
     */
    public String getPhone() {
        return customerPhone == null ? "" : customerPhone;
    }

    public void setPhone(String phone) {
        this.customerPhone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prints the raw fields, not the getters, so a missing name or phone shows as null here.
     */
    @Override
    public String toString() {
        return "ContactsEntity{" +
                "id='" + id + '\'' +
                ", brokerId='" + brokerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", isSelect=" + isSelect +
                ", isAdded=" + isAdded +
                ", sortKey='" + sortKey + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
