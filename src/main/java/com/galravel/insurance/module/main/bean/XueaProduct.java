/*
 * A product's id and short name, read-only; both stay null when unset.
 */
package com.galravel.insurance.module.main.bean;

public class XueaProduct {
    private String productId;
    private String shortName;

    public String getProductId() {
        return productId;
    }

    public String getShortName() {
        return shortName;
    }
}
