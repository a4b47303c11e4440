package com.minofen.appbasemodule.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for ActivityBase. Permissions already held are reported at once;
 * otherwise the missing ones are requested and the answer arrives through
 * onRequestPermissionsResult. One request is pending at a time: a new check replaces the callback
 * of an unanswered one.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 0x5A01;

    private static final PermissionUtils instance = new PermissionUtils();

    private PermissionCallback pendingCallback;
    private String[] pendingPermissions;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return instance;
    }

    public void checkPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = getMissing(activity, permissions);
        if (missing.isEmpty()) {
            pendingCallback = null;
            pendingPermissions = null;
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        pendingPermissions = permissions;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        deliver(granted);
    }

    /**
     * An activity result carrying the request code of a pending check re-checks its permissions
     * and reports them.
     */
    public void onActivityResult(Activity activity, int requestCode) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        deliver(getMissing(activity, pendingPermissions).isEmpty());
    }

    private void deliver(boolean granted) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        pendingPermissions = null;
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    private static List<String> getMissing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
