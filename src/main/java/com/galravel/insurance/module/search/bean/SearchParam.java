package com.galravel.insurance.module.search.bean;

/**
 * A search request. type is the category ("all", "Customer", "order", "product" or "xuea"); pageNo
 * is the offset of the first result and pageSize the number of results.
 */
public class SearchParam {
    private String content;
    private String type;
    private int pageNo;
    private int pageSize;

    public SearchParam(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public SearchParam(String type, String content, int pageSize, int pageNo) {
        this(content, type);
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
