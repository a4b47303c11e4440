// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity (the picture picker screen).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks pictures through the device's own picker (and camera, when ImagePicker shows it), copies
 * each into the app cache and returns them as ImageItems with RESULT_CODE_ITEMS. At most
 * ImagePicker's select limit are returned. Cancelling returns no data.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // Picking goes to the device's own chooser (and camera), unlike the library, which shows
        // its own grid of the device's pictures. The crop and saveRectangle settings are never
        // read here.
        ImagePicker picker = ImagePicker.getInstance();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.getSelectLimit() > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (picker.isShowCamera()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int limit = ImagePicker.getInstance().getSelectLimit();
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && items.size() < limit; i++) {
                    items.add(copyToCache(clipData.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null && limit > 0) {
                items.add(copyToCache(data.getData()));
            } else if (limit > 0 && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera without an output file hands back its picture in "data".
                items.add(saveToCache((Bitmap) data.getExtras().get("data")));
            }
        } catch (IOException e) {
            items.clear();
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    private File newCacheFile() {
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    /**
     * Each picture comes back as a copy in the app cache, unlike the library, which returns the
     * path of the picture already on the device.
     */
    private ImageItem copyToCache(Uri uri) throws IOException {
        File file = newCacheFile();
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return item(file);
    }

    private ImageItem saveToCache(Bitmap bitmap) throws IOException {
        File file = newCacheFile();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return item(file);
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }
}
