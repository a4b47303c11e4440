/*
 * Ties the Camera to the preview surface's lifetime: surfaceCreated opens the camera and starts
 * the preview, and surfaceDestroyed or a finishing onPause releases it through releaseCamera,
 * which nulls the field so repeated calls do nothing. The shutter goes through takePicture, whose
 * callback writes the JPEG bytes with savePicture, then sets the result and finishes. The taking
 * flag and a null camera field both block a capture while one is pending or when no camera is
 * open.
 */
package com.galravel.insurance.widget.customcamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen camera for document photos. It previews the back camera, and the shutter saves the
 * JPEG to the "savePath" extra (without it, to the app's image dir) and finishes with RESULT_OK,
 * handing the saved path back as "file". Cancel, or a camera that cannot be opened or written,
 * finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private Camera camera;
    private String savePath;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which adds the content that locks the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera);
        // Caller-chosen destination; on success the result reports this same path under "file".
        savePath = getIntent().getStringExtra("savePath");
        if (savePath == null) {
            // The default name uses the current time in milliseconds inside the image dir that
            // FileStorage returns.
            savePath = new File(FileStorage.instance.getImageDir(), System.currentTimeMillis() + ".jpg").getPath();
        }

        SurfaceView preview = (SurfaceView) findViewById(R.id.sv_cameraPreview);
        // Camera work waits for surfaceCreated, since the preview needs a ready surface.
        preview.getHolder().addCallback(this);
        findViewById(R.id.tv_cameraShutter).setOnClickListener(this);
        findViewById(R.id.tv_cameraCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cameraShutter) {
            takePicture();
        } else if (v.getId() == R.id.tv_cameraCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void takePicture() {
        // Ignores shutter taps before the camera is open, after opening failed, or while a capture
        // is still in progress.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                taking = false;
                if (savePicture(data)) {
                    setResult(RESULT_OK, new Intent().putExtra("file", savePath));
                } else {
                    Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                }
                // Finishing leads to onPause with isFinishing true, which releases the camera.
                finish();
            }
        });
    }

    private boolean savePicture(byte[] data) {
        if (data == null) {
            return false;
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        // Creates missing parent folders so a caller's path into a new directory can still be
        // written; if they can't be made, opening the stream fails with an IOException.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            // This return value stands even if close later throws; that error is only logged.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera; throwing routes
            // that into the same cleanup as other failures.
            if (camera == null) {
                throw new IOException("no camera");
            }
            // Rotates the preview 90 degrees for this portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed later, e.g. in setPreviewDisplay.
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera whenever the surface goes away.
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Covers finishing before the surface is destroyed; releaseCamera ignores a second call.
        if (isFinishing()) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
