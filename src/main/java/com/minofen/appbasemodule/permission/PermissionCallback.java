package com.minofen.appbasemodule.permission;

/**
 * Outcome of a runtime permission check made through PermissionUtils.
 */
public interface PermissionCallback {
    /**
     * Every requested permission is held.
     */
    void onGranted();

    /**
     * At least one requested permission was refused.
     */
    void onDenied();
}
