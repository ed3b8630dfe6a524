/*
 * Bitmap helpers that capture a view's current drawing as a drawable and decode a file stream
 * downscaled toward a requested size. decodeSampledStream takes the stream's file descriptor and
 * hands it to decodeSampledFile. That method reads only the bounds first, asks
 * calculateInSampleSize for a factor, then decodes for real.
 */
package com.galbelix.store.appstore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private static BitmapUtils instance;

    /**
     * 将View对象中图像转换成bitmap格式
     */
    public static Drawable captureView(View view) {
        if (view == null) {
            return null;
        }
        // 打开图像缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // 获得可视组件的截图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 关闭图像缓存
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(view.getContext().getResources(),bitmap);
    }

    private Bitmap decodeSampledFile(FileDescriptor file, int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the same
        // descriptor is then decoded again with the chosen factor.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(file, null, options);

        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(file, null, options);
    }

    public static BitmapUtils getInstance() {
        synchronized (BitmapUtils.class) {
            if (instance == null) {
                instance = new BitmapUtils();
            }
            return instance;
        }
    }

    /**
     * Worked example: a 4000x4000 source for 500x2000 gives ratios 8 and 2, so the factor starts
     * at 2. 16,000,000/4 exceeds the 2,000,000 pixel budget, so it rises to 3, where 16,000,000/9
     * ≈ 1,777,778 fits. A source already within both bounds keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;

            // 完全填充满reqWidth * reqHeight的像素的两倍数量
            final float touchPixels = reqWidth * reqHeight * 2;

            // 压缩到不小于当前的像素个数的平方数分之一
            while (totalPixels / (inSampleSize * inSampleSize) > touchPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Only a FileInputStream works here; any other stream, or a decode failure, is swallowed and
     * gives null. The stream is closed in every case.
     */
    public Bitmap decodeSampledStream(InputStream inputStream, int width, int height){
        if (inputStream == null) return null;
        Bitmap bitmap = null;
        try {
            FileDescriptor fd = ((FileInputStream)inputStream).getFD();
            bitmap = decodeSampledFile(fd, width, height);
        } catch (Exception ignored) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {}
        }
        return bitmap;
    }
}
