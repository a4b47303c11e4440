/*
 * Search results over all categories, one list per category; any list whose key is absent reads as
 * null.
 */
package com.galravel.insurance.module.search.bean;

import java.util.List;

/**
 * The results of a search over all categories.
 */
public class AllResponseBean {
    private List<ProductBean> product;
    private List<CustomerBean> customer;
    /**
     * Held under the name policy but typed as OrderBean rows.
     */
    private List<OrderBean> policy;
    private List<XueaBean> learn;

    public List<ProductBean> getProduct() {
        return product;
    }

    public List<CustomerBean> getCustomer() {
        return customer;
    }

    public List<OrderBean> getPolicy() {
        return policy;
    }

    public List<XueaBean> getLearn() {
        return learn;
    }
}
