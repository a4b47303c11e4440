/*
 * One flat row type for the mixed all-results search list: a single bean holds the fields of every
 * kind, and only those matching its type are filled. getItemType hands the type to the multi-type
 * list adapter, which picks the row layout from it. Header rows come from the three-argument
 * constructor, data rows from the empty one plus setters.
 */
package com.galravel.insurance.module.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the all-results search list. type is the item type: 0 product, 1 customer, 2 order, 3
 * learning article, 4 a category title whose itemSize is the category's result count.
 */
public class AllAdapterBean implements MultiItemEntity {
    /**
     * Defaults to 0, so a row built with the empty constructor and no setType call is a product
     * row.
     */
    private int type;
    private String title;
    /**
     * Set only by the header constructor and has no setter, so data rows keep 0.
     */
    private int itemSize;
    private String id;
    private String link;
    private String productName;
    private String customerName;
    private String customerPhone;
    private String benefitIdNo;
    private String policyOrderNo;
    private String beinsuredName;
    private String guaranteePeriod;
    private String productDescription;
    /**
     * insuredName and beinsuredName are separate fields with separate setters; setting one does
     * not fill the other.
     */
    private String insuredName;
    private String payPeriod;
    private String totalPremium;
    private String status;
    private String publishTime;
    private String author;
    private String content;

    /**
     * Starts a data row with every field null, type 0 and itemSize 0; the setters fill it before
     * the list shows it.
     */
    public AllAdapterBean() {
    }

    /**
     * Builds a category header, for example new AllAdapterBean(4, title, 3) for a category with
     * three hits; the other fields stay null.
     */
    public AllAdapterBean(int type, String title, int itemSize) {
        this.type = type;
        this.title = title;
        this.itemSize = itemSize;
    }

    /**
     * Returns the same value as getType, so changing type through setType changes the layout the
     * adapter picks for this row.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemSize() {
        return itemSize;
    }

    /**
     * id and link are shared by every row kind; a header row leaves both null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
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

    public String getBeinsuredName() {
        return beinsuredName;
    }

    public void setBeinsuredName(String beinsuredName) {
        this.beinsuredName = beinsuredName;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * publishTime is kept as text and is not parsed here.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
