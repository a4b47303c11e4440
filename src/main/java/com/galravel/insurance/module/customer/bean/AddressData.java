/*
 * Holds one address as four separate text parts, from province down to the detail line, each with
 * a plain getter and setter. Nothing is checked or defaulted, so any part stays null until it is
 * set, and callers must allow for null when they join the parts for display.
 */
package com.galravel.insurance.module.customer.bean;

/**
 * The customer address. AddCustomerActivity stores it as JSON in CustomerDataReq.address.
 */
public class AddressData {
    private String province;
    private String city;
    private String district;
    private String detail;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
