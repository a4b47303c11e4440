/*
 * One customer hit: id, name and phone as read-only strings, each null when not set.
 */
package com.galravel.insurance.module.search.bean;

public class CustomerBean {
    private String id;
    private String customerName;
    private String customerPhone;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }
}
