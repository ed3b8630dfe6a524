/*
 * Encodes a string with ZXing as a QR code bitmap of the requested size, with black modules on
 * white.
 */
package com.galbelix.store.appstore.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {

    public static Bitmap createQrCode(String str, int width , int height) {
        try {

            Hashtable<EncodeHintType,Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII text encode, and a margin of 0 leaves no blank border around
            // the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // 二维码的纠错级别(排错率),4个级别：
            // L (7%)、M (15%)、Q (25%)、H (30%)
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[ width * height];

            // Row-major fill: pixel (x, y) lands at y*width + x, matching the stride of width
            // passed to setPixels.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            bitmap.setPixels(pixels,0,width,0,0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure returns null, so callers must check the result before using it.
            return null;
        }
    }
}
