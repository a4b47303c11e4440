/*
 * Carries one product search hit as strings, each defaulting to "". The combined search copies
 * only productName and link into its rows, while the category search hands whole beans to the view
 * unchanged.
 */
package com.galravel.insurance.module.search.bean;

public class ProductBean {
    /**
     * Unlike the other fields, this one has package-level access, so classes in the bean package
     * can read and write it without the accessors.
     */
    String name= "";

    private String urlType= "";
    private String tenantId= "";
    private String link= "";
    private String agencyId= "";
    private String _score= "";
    private String productName= "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Includes every field, empty ones too, in declaration order.
     */
    @Override
    public String toString() {
        return "ProductBean{" +
                "name='" + name + '\'' +
                ", urlType='" + urlType + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", link='" + link + '\'' +
                ", agencyId='" + agencyId + '\'' +
                ", _score='" + _score + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String get_score() {
        return _score;
    }

    public void set_score(String _score) {
        this._score = _score;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
