package com.minofen.appbasemodule.thirdparty.qrcode.camera;

import android.content.Context;
import android.graphics.Point;

/**
 * Holds the camera preview resolution shared by the camera manager and its preview callback. It
 * is null until a resolution has been chosen.
 */
public class CameraConfigurationManager {

    private final Context context;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
