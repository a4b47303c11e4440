/*
 * Creates a configuration helper from the context and hands that same helper to a new preview
 * callback, so the callback reads its resolution from the manager's configuration object.
 */
package com.minofen.appbasemodule.thirdparty.qrcode.camera;

import android.content.Context;

public class CameraManager {

    private static final String logTag = CameraManager.class.getSimpleName();
    private final Context context;

    private final CameraConfigurationManager configManager;
    private int cameraId = -1;

    private final CameraPreviewCallback previewCallback;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        this.previewCallback = new CameraPreviewCallback(configManager);
    }
}
