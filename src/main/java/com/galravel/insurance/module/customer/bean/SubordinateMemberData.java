/*
 * Read-only pair of a user id and the suborName text, with no setters.
 */
package com.galravel.insurance.module.customer.bean;

public class SubordinateMemberData {
    private String userId;
    private String suborName;

    public String getUserId() {
        return userId;
    }

    public String getSuborName() {
        return suborName;
    }
}
