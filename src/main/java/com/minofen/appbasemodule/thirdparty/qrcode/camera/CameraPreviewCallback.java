package com.minofen.appbasemodule.thirdparty.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Preview frames are delivered here, which we pass on to the registered handler. Make sure to
 * clear the handler so it will only receive one message.
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {

    private static final String logTag = CameraPreviewCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int messageId;

    public CameraPreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.messageId = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // Read the field once, so the null check and the send use the same handler.
        Handler thePreviewHandler = previewHandler;
        if (cameraResolution != null && thePreviewHandler != null) {
            // The message carries the width in arg1, the height in arg2 and the raw frame bytes as
            // obj.
            thePreviewHandler.obtainMessage(messageId, cameraResolution.x,
                    cameraResolution.y, data).sendToTarget();
            // Clearing the handler makes delivery one-shot. Later frames are only logged until
            // setHandler is called again.
            previewHandler = null;
        } else {
            Log.d(logTag, "Got preview callback, but no handler or resolution available");
        }
    }
}
