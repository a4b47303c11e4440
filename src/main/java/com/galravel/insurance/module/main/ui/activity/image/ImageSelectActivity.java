/*
 * Lets the user take a photo or pick an image, optionally crops it, and returns the result to the
 * caller. The file path goes back in the "file" extra, echoed with the "type" extra. onCreate
 * reads the crop flag, the optional "path" and the type, and fixes photoPath and cropPath under
 * the FileStorage directory. It then either launches the camera or gallery directly from the
 * intent action, or waits for a button. onActivityResult routes on request codes 100 to 103:
 * system camera, gallery, crop and in-app camera. For the "wechat" type a cropped image is
 * uploaded, and the server's string is returned instead of a path.
 */
package com.galravel.insurance.module.main.ui.activity.image;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.widget.customcamera.CameraActivity;
import com.minofen.appbasemodule.storage.FileStorage;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ImageSelectActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Base request code; the gallery uses +1, crop +2 and the in-app camera +3 (the literal 103 in
     * takePhotos).
     */
    public static final int RESULT_CAMERA_ONLY = 100;
    public static final String RETURN_DATA_FILE = "file";
    public static final String KEY_TYPE = "type";
    /**
     * Boolean extra; when true, camera and gallery results go through cropImg before returning.
     */
    public static final String KEY_NEED_CROP = "crop";
    private static final String TAG = ImageSelectActivity.class.getSimpleName();
    boolean needCrop = false;

    /**
     * outputUri is the crop destination file; sourceUri is the image handed to the crop activity.
     */
    Uri outputUri;
    Uri sourceUri;
    /**
     * Camera output file; it is the caller's "path" extra or, if that is null, photo.jpg in the
     * storage directory.
     */
    private String photoPath;
    /**
     * Always crop.jpg in the storage directory, so each crop overwrites the previous one.
     */
    private String cropPath;
    private String selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        showActionBar(false);
        View v = findViewById(R.id.activity_base);
        // Black at alpha 100 out of 255 gives a translucent dimmed backdrop behind the chooser.
        Drawable dr = new ColorDrawable(Color.BLACK);
        dr.setAlpha(100);
        v.setBackground(dr);

        String action = this.getIntent().getAction();

        // If reading the extras throws, the defaults stay: no crop, a null path (replaced below)
        // and a null type.
        try {
            needCrop = this.getIntent().getBooleanExtra(KEY_NEED_CROP, false);
            photoPath = getIntent().getStringExtra("path");
            selectType = getIntent().getStringExtra(KEY_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String basePath = FileStorage.INSTANCE.getDirectory();
        cropPath = basePath + File.separator + "crop.jpg";
        if (photoPath == null) {
            photoPath = basePath + File.separator + "photo.jpg";
        }

        this.findViewById(R.id.picBt).setOnClickListener(this);
        this.findViewById(R.id.cameraBt).setOnClickListener(this);
        this.findViewById(R.id.cancelBt).setOnClickListener(this);
        findViewById(R.id.sel_view_empty).setOnClickListener(this);

        // A recognised action skips the chooser buttons by hiding their group and launching the
        // source right away; any other action leaves the buttons visible.
        if (!StringUtils.isEmpty(action)) {
            final View viewGroup = findViewById(R.id.sel_view_group);
            if (action.equals(AppConstants.ACTION_TAKE_PHOTO)) {
                viewGroup.setVisibility(View.GONE);
                takePhotos();
            } else if (action.equals(AppConstants.ACTION_SELECT_PHOTO)) {
                viewGroup.setVisibility(View.GONE);
                selectPhotos();
            }
        }
    }

    public void takePhotos() {
        // With no type, takePhotos does nothing and the activity stays open.
        if (selectType == null) {
            return;
        }
        //自定义内容区的相机
        if ("undefined".equals(selectType) || "wechat".equals(selectType)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(photoPath));
            uri = toContentUri(uri);
            // Lets the camera app open the content URI produced by toContentUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, RESULT_CAMERA_ONLY);
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("savePath", photoPath);
            intent.putExtra("type", selectType);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Only file: URIs on API 24 (N) or later are converted, through the FileProvider authority of
     * the package name plus ".fileprovider". Other URIs pass through unchanged, and on
     * URISyntaxException the original URI is returned.
     */
    private Uri toContentUri(Uri uri) {
        if (uri.toString().startsWith("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider",
                        new File(new URI(uri.toString())));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Tries GET_CONTENT first. If no activity handles it, the code falls back to PICK on the
     * external MediaStore images; both report under code 101.
     */
    public void selectPhotos() {

        //自定义内容区-相册
        try {
            final Intent commonIntent = new Intent("android.intent.action.GET_CONTENT", null);
            commonIntent.setType("image/*");

            startActivityForResult(commonIntent, RESULT_CAMERA_ONLY + 1);

        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();

            try {
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.startActivityForResult(intent, RESULT_CAMERA_ONLY + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed request ends the activity without setResult, so the caller sees
        // the default cancelled result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case RESULT_CAMERA_ONLY: {
                // The camera already wrote to photoPath through EXTRA_OUTPUT, so the returned
                // intent is not read.
                if (!needCrop) {
                    finishWithResult(photoPath);
                } else {
                    sourceUri = Uri.fromFile(new File(photoPath));
                    cropImg(sourceUri);
                }
                break;
            }
            case RESULT_CAMERA_ONLY + 1:
                if (!needCrop) {
                    // The gallery returns a content URI, which ImageUtils converts to a file path
                    // before returning.
                    String path = ImageUtils.getPathFromUri(this, data.getData());
                    finishWithResult(path);
                } else {
                    cropPickedImage(data);
                }
                break;
            // The crop activity wrote to cropPath. The "wechat" type uploads that file, and every
            // other type returns its path.
            case RESULT_CAMERA_ONLY + 2:
                if ("wechat".equals(selectType)) {
                    uploadWechatQRCode(cropPath);
                } else {
                    finishWithResult(cropPath);
                }
                break;
            // CameraActivity saved to the photoPath it was given; this result is never cropped.
            case RESULT_CAMERA_ONLY + 3:
                finishWithResult(photoPath);
                break;
        }

    }


    //////////////////////////////////////上传微信二维码
    public void uploadWechatQRCode(String path) {
        ToastHelper.show(this, "上传中...", null);
        MainRepository module = ModuleRegistry.getInstance().getMainModule();
        String base64String = ImageUtils.getInstance().encodeToBase64(path);

        module.updateWeChatImage(base64String, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String data) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(ImageSelectActivity.this, "上传成功!", getResources().getDrawable(com.galravel.insurance.R.mipmap.yes));
                    }
                }, 1000);  //1s后

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageSelectActivity.this.finishWithResult(data);
                    }
                }, 2000);  //2s后

            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastHelper.show(ImageSelectActivity.this, "上传失败!", getResources().getDrawable(com.galravel.insurance.R.mipmap.error));
                ImageSelectActivity.this.finish();
            }
        });
    }

    /**
     * Every successful return goes through here, carrying selectType back so the caller can tell
     * which kind of image arrived.
     */
    private void finishWithResult(String path) {
        Intent intent = new Intent();
        intent.putExtra(RETURN_DATA_FILE, path);
        intent.putExtra(KEY_TYPE, selectType);
        setResult(RESULT_OK, intent);
        this.finish();
    }


    public void cropPickedImage(Intent data) {
        sourceUri = data.getData();
        cropImg(sourceUri);
    }

    /**
     * Sends a generic crop intent that writes a 700x700 JPEG to cropPath. return-data is false, so
     * the result is read from the file and not from the returned intent.
     */
    public void cropImg(Uri uri) {
        Logger2.info("uri = " + uri.toString());
        uri = toContentUri(uri);

        outputUri = Uri.fromFile(new File(cropPath));
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        Logger2.debug(TAG, "cropImg: " + Build.MODEL);
        Logger2.debug(TAG, "cropImg: " + Build.BRAND);
        Logger2.debug(TAG, "cropImg: " + Build.MODEL);
        // Aspect values depend on whether Build.BRAND contains "honor"; any other brand gets a
        // square 1:1 crop.
        if (Build.BRAND.contains("honor")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);// 是否需要用data返回
        intent.putExtra("circleCrop", false);  //是否是圆形裁剪区域
        intent.putExtra("output", outputUri);
        // Grants the crop activity read access to the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // add this flag
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                .toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_ONLY + 2);

    }


    @Override
    public void onClick(View v) {
        // Tapping the empty area outside the panel closes the activity just like the cancel
        // button.
        int id = v.getId();
        if (id == R.id.picBt) {
            selectPhotos();
        } else if (id == R.id.cancelBt || id == R.id.sel_view_empty) {
            finish();
        } else if (id == R.id.cameraBt) {
            takePhotos();
        }
    }
}
