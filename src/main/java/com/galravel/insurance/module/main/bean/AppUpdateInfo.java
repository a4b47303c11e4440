package com.galravel.insurance.module.main.bean;

import java.io.Serializable;

/**
 * The latest app version. versionId is compared with the installed version code.
 */
public class AppUpdateInfo implements Serializable {
    private String versionId;
    private String description;
    private boolean force;
    private String url;

    public String getVersionId() {
        return versionId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
