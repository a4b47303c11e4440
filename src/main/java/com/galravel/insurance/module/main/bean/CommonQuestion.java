/*
 * A question title and its content text, read through getters; nothing sets them.
 */
package com.galravel.insurance.module.main.bean;

public class CommonQuestion {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
