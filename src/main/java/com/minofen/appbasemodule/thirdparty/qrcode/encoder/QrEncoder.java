/*
 * Renders a string as a square QR code bitmap with ZXing: black modules on a transparent
 * background.
 */
package com.minofen.appbasemodule.thirdparty.qrcode.encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrEncoder {

    public static Bitmap encodeToBitmap(String content, int size) throws WriterException {

        // UTF-8 is set as the character set, so non-ASCII content gets that encoding rather than
        // the writer's default.
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Width and height are read back from the matrix instead of reusing size, so the pixel
        // buffer always matches what the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // A new int array is zero-filled, and 0 in ARGB is fully transparent.
        int[] pixels = new int[width * height];

        // only set modules are painted black, the rest stays transparent
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row; for example, with width 200 the row y = 3 starts at
            // index 600.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[offset + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width makes each buffer row map to exactly one bitmap row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
