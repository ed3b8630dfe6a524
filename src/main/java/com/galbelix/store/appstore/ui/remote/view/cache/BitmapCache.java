/*
 * Singleton cache of thumbnail bitmaps. Its loadBitmap decodes files from WebService.thumbnailDir,
 * and callers decide when to put the decoded result into the map.
 */
package com.galbelix.store.appstore.ui.remote.view.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbelix.store.appstore.ui.remote.server.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapCache extends BaseCache<Bitmap> {

    private static BitmapCache instance = null;

    public static BitmapCache getInstance() {
        synchronized (BitmapCache.class) {
            if (instance == null) {
                instance = new BitmapCache();
            }
            return instance;
        }
    }

    /**
     * Returns null for a null name, a name starting with "image", a missing file or any failure.
     * The stream is closed on every path that opened it.
     */
    public Bitmap loadBitmap(String filename) {
        if (null == filename) return null;

        Bitmap result = null;
        FileInputStream imageStream = null;

        try {

            if (filename.startsWith("image")) return null;
            File f = new File(WebService.thumbnailDir, filename);
            if (!f.exists()) return null;

            imageStream = new FileInputStream(f);

            BitmapFactory.Options o = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel with no alpha, so a 312x176 thumbnail takes 109,824
            // bytes instead of 219,648 as ARGB_8888.
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inPurgeable = true;
            o.inInputShareable = true;
            result = BitmapFactory.decodeStream(imageStream, null, o);

            return result;

        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
