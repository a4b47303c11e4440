/*
 * Lets the user take a photo or pick one from the gallery, optionally crops it to a square, and
 * hands the resulting file path back to the caller in the "file" extra. onCreate reads the extras;
 * the two custom actions hide the chooser and start a flow at once, otherwise the buttons start
 * one. Each launched activity reports back to onActivityResult by request code: 100 camera, 101
 * gallery, 102 crop. With cropping on, 100 and 101 go through cropImg, which comes back as 102.
 * photoPath, cropPath and the Uri fields carry state across these round trips.
 */
package com.galravel.insurance.activity.image;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.galravel.insurance.R;
import com.galravel.insurance.util.FileHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.data.storage.StorageDirs;
import com.minofen.appbasemodule.utils.Logger;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.ui.ActivityBase;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ImageSelectActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * KEY_NEED_CROP is read from the starting intent, and RETURN_DATA_FILE is the extra key of the
	 * returned path.
	 */
	public final static String KEY_NEED_CROP = "crop", RETURN_DATA_FILE = "file";
	boolean needCrop = false;

	private String photoPath;

	private String cropPath;

	Uri sourceUri;

	Uri cropOutputUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_image);
		showActionBar(false);
		View mainView = findViewById(R.id.activity_base);
		// Black at alpha 100 of 255, about 39% opaque, dims whatever lies behind the chooser.
		ColorDrawable cd = new ColorDrawable(0xFF000000);
		cd.setAlpha(100);
		mainView.setBackground(cd);

		String action = getIntent().getAction();

		needCrop = getIntent().getBooleanExtra(KEY_NEED_CROP, false);

		// A caller-supplied "path" sets where the camera writes; otherwise photo.jpg in the image
		// dir is used. crop.jpg is reused and overwritten by every crop.
		photoPath = getIntent().getStringExtra("path");
		String dir = StorageDirs.getImageDir();
		cropPath = dir + File.separator + "crop.jpg";
		if (photoPath == null)
			photoPath = dir + File.separator + "photo.jpg";

		findViewById(R.id.picBt).setOnClickListener(this);
		findViewById(R.id.cameraBt).setOnClickListener(this);
		findViewById(R.id.cancelBt).setOnClickListener(this);
		findViewById(R.id.sel_view_empty).setOnClickListener(this);

		// With no action, only the buttons start a flow; an unrecognised action leaves the chooser
		// visible.
		if (!StringUtils.isEmpty(action)) {
			View selectGroup = findViewById(R.id.sel_view_group);
			if (action.equals("com.galravel.insurance.imageselect.capture")) {
				selectGroup.setVisibility(View.GONE);
				takePhotos();
			} else if (action.equals("com.galravel.insurance.imageselect.gallery")) {
				selectGroup.setVisibility(View.GONE);
				selectPhotos();
			}
		}
	}

	public void takePhotos() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to photoPath, which is why case 100 can return that path
		// without reading the result intent.
		Uri uri = Uri.fromFile(new File(photoPath));
		uri = toShareUri(uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 100);
	}

	// On API 24+ file:// URIs cannot be shared with other apps, so use the FileProvider
	private Uri toShareUri(Uri uri) {
		// Only file: URIs are converted, so gallery content URIs pass through unchanged. If the
		// URI cannot be parsed, the original file URI is returned. The authority must match a
		// FileProvider declared in the manifest.
		if (uri.toString().startsWith("file:")) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(new URI(uri.toString())));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		return uri;
	}

	/**
	 * If no app handles GET_CONTENT, it falls back to ACTION_PICK on the media store. A failure
	 * there is only logged, so the activity stays open with nothing pending.
	 */
	public void selectPhotos() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, 101);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			try {
				Intent i = new Intent(Intent.ACTION_PICK, null);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK finishes without calling setResult, so the caller sees
		// the activity's default canceled result.
		if (resultCode == RESULT_OK) {
			String imagePath = null;
			switch (requestCode) {
			case 100:
				if (!needCrop) {
					imagePath = photoPath;
					returnResult(imagePath);
				} else {
					// The plain file URI is stored here; cropImg turns it into a shareable one.
					sourceUri = Uri.fromFile(new File(photoPath));
					cropImg(sourceUri);
				}
				break;
			case 101:
				if (!needCrop) {
					// The gallery returns a content Uri, which FileHelper resolves to a path.
					imagePath = FileHelper.getPath(this, intent.getData());
					returnResult(imagePath);
				} else {
					getImagePath(intent);
				}
				break;
			case 102:
				// The cropper wrote to cropOutputUri, which points at cropPath.
				imagePath = cropPath;
				returnResult(imagePath);
			default:
				break;
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Sets RESULT_OK with the path under "file" and closes. Every successful flow ends here.
	 */
	private void returnResult(String imagePath) {
		Intent intent = new Intent();
		intent.putExtra(RETURN_DATA_FILE, imagePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void getImagePath(Intent intent) {
		sourceUri = intent.getData();
		cropImg(sourceUri);
	}

	public void cropImg(Uri uri) {
		Logger.log("uri = " + uri.toString());
		uri = toShareUri(uri);
		cropOutputUri = Uri.fromFile(new File(cropPath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a 1:1 aspect ratio at 700x700 output. Because return-data is false, the image
		// is written to EXTRA_OUTPUT instead of coming back in the intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 700);
		intent.putExtra("outputY", 700);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		startActivityForResult(intent, 102);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the analytics agent before dispatching on the view id.
		VdsAgent.onClick(this, v);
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
