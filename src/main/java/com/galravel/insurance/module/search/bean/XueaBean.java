/*
 * One learning article hit, with every field a read-only string.
 */
package com.galravel.insurance.module.search.bean;

/**
 * A learning article found by search. publishTime is in milliseconds.
 */
public class XueaBean {
    private String title;
    private String content;
    private String author;
    /**
     * Kept as a String, so it must be parsed to a long before use as milliseconds.
     */
    private String publishTime;
    private String URL;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getURL() {
        return URL;
    }
}
