/*
 * Writes a bitmap to a file, then makes it visible to the gallery through MediaStore and a
 * media-scanner broadcast.
 */
package com.minofen.appbasemodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {

    /**
     * Writes bitmap as a JPEG to path (replacing any file there) and adds it to the photo
     * gallery. Returns false when the file cannot be written.
     */
    public static boolean saveImage(Activity activity, Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // Saved as JPEG at quality 100; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only once the file is written. A failure to add the gallery entry is printed and
        // the method still returns true.
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file by its file Uri.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
