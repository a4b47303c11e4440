package com.galravel.insurance.module.customer.bean;

/**
 * One customer with an upcoming birthday. id is the customer id; sex is "0" for female and "1" for
 * male.
 */
public class BirthdayData {
    private String id;
    private String customerName;
    private String customerPhone;
    private String customerBirth;
    private String age;
    private String sex;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerBirth() {
        return customerBirth;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }
}
