/*
 * One menu icon as plain data: id, labels, target and the login flag are read-only, and select is
 * the only field that can change, through setSelect. It is Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.galravel.insurance.module.main.bean;

import java.io.Serializable;

/**
 * One menu icon. select marks the icons chosen in the menu manager.
 */
public class ToolIconData implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String urlType;
    private String url;
    private boolean needLogin;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
