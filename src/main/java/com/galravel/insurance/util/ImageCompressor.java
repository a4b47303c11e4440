package com.galravel.insurance.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galravel.insurance.appbase.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures before upload: each one is scaled so its longer side is at most MAX_SIDE
 * pixels and saved as a JPEG in the activity's cache directory. Runs on BackgroundExecutor.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface CompressCallback {
        /**
         * Called on the main thread with one path per input path, in the same order. A picture
         * that cannot be compressed keeps its original path.
         */
        void onCompressed(List<String> compressedPaths);
    }

    public void compressImages(final Activity activity, final List<String> paths, final CompressCallback callback) {
        final File outDir = new File(activity.getCacheDir(), "compressed");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                outDir.mkdirs();
                final List<String> result = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    File out = new File(outDir, System.currentTimeMillis() + "_" + i + ".jpg");
                    result.add(compress(path, out) ? out.getAbsolutePath() : path);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompressed(result);
                    }
                });
            }
        });
    }

    private static boolean compress(String path, File out) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        // Power-of-two sampling first, then an exact scale down to MAX_SIDE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
