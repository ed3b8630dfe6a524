/*
 * Builds thumbnail bitmaps for upload tiles off the UI thread, from an APK's icon, a video frame
 * or a downsampled image, and stores each one as a PNG in WebService.thumbnailDir, named by the
 * MD5 of its source path. A tile calls submitThumbnailTask, which queues a ThumbnailTask on a
 * three-thread pool. The task calls loadThumbnailInto, which tries the shared BitmapCache first,
 * then an existing file on disk, and only then generates and saves a new thumbnail before reading
 * it back. Results reach the tile through setThumbnail from a pool thread. The disk file and the
 * cache entry use the same key, so later requests for a path reuse the stored file.
 */
package com.galbelix.store.appstore.ui.remote.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.galbelix.store.appstore.ui.remote.view.cache.BitmapCache;
import com.galbelix.store.appstore.ui.remote.server.WebService;
import com.galbelix.store.appstore.util.BitmapUtils;
import com.galbelix.store.appstore.util.Md5Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailImageWorker {
    public enum ImageType {
        none,
        local_img,
        local_img_file,
        net,
        local_apk,
        local_video
    }

    /**
     * Carries one request into the pool. The tile is held weakly so a queued task does not keep a
     * discarded view alive; if the view was collected before the task runs, the request is
     * dropped.
     */
    private final class ThumbnailTask implements Runnable {
        private ImageType type;
        private String path;
        private WeakReference<UploadFileIconTile> tileRef;

        public ThumbnailTask(ImageType type, String path, UploadFileIconTile tile) {
            this.type = type;
            this.path = path;
            tileRef = new WeakReference<UploadFileIconTile>(tile);
        }

        @Override
        public void run() {
            // Only the three local types produce thumbnails; every other type ends the task
            // without touching the tile.
            switch (type) {
                case local_apk:
                case local_video:
                case local_img:
                    loadThumbnailInto(type, path, tileRef);
                    break;
                case local_img_file:
                case none:
                case net:
                    break;
            }
        }
    }

    /**
     * Capacity 50: once 3 threads are busy and 50 tasks are waiting, execute throws
     * RejectedExecutionException, which submitThumbnailTask swallows, so that request is lost.
     */
    private BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(50);
    /**
     * Fixed pool of 3 threads, since core equals max. The 120000 ms (two-minute) keep-alive
     * applies only to threads beyond the core size, so with these values it never takes effect.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 120000, TimeUnit.MILLISECONDS, workQueue);

    /**
     * Application context, taken from the first APK tile and reused for every later APK icon
     * lookup.
     */
    private Context context;
    private static ThumbnailImageWorker instance = null;

    /**
     * Lazily created shared instance; all tiles submit to its single pool.
     */
    public static ThumbnailImageWorker getInstance() {
        if (instance == null) {
            instance = new ThumbnailImageWorker();
        }
        return instance;
    }

    /**
     * Returns the saved PNG path for the archive's icon, or null when the archive cannot be parsed
     * or its icon cannot be loaded.
     */
    private String loadApkThumbnail(String path, Context aContext) {
        String thumbnailName = Md5Helper.getInstance().md5(path);

        Drawable apkD = loadApkIcon(aContext, path);
        if (apkD != null) {
            return saveDrawableIcon(thumbnailName, apkD);
        } else {
            return null;
        }

    }

    /**
     * Extracts a MINI_KIND frame and scales and crops it to width x height before saving. If no
     * frame is available, extractThumbnail returns null and saveBitmap then returns null.
     */
    private String loadVideoThumbnail(String path, int width, int height) {
        String thumbnailName = Md5Helper.getInstance().md5(path);
        return saveBitmap(extractVideoThumbnail(path, width, height, MediaStore.Video.Thumbnails.MINI_KIND), thumbnailName);
    }

    /**
     * tag is appended to the MD5 name so that one path can have several stored variants;
     * loadThumbnailInto passes null, so the name equals its cache key.
     */
    private String loadImageThumbnail(String path, int width, int height, String tag) {
        if (null == path) {
            return null;
        }

        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Decoding is delegated to BitmapUtils with the target size; if the file cannot be
            // opened, bitmap stays null and the method returns null below.
            bitmap = BitmapUtils.getInstance().decodeSampledStream(new FileInputStream(f), width, height);
        } catch (FileNotFoundException e) {

        }

        if (bitmap == null) {
            return null;
        }

        return saveBitmap(bitmap, Md5Helper.getInstance().md5(path) + (tag == null ? "" : tag));
    }

    private Bitmap extractVideoThumbnail(String path, int targetWidth, int targetHeight, int kind) {

        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy exists, so only the
        // returned bitmap stays in memory.
        return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, kind), targetWidth, targetHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Writes bitmap as a PNG at thumbnailDir/name and returns its absolute path; an existing file
     * is reused as it is, without being rewritten. Any exception returns null. Once the try is
     * reached, the finally recycles bitmap in every case, so callers must not use it afterwards.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        if (name == null) return null;

        try {

            String filePath = null;
            File f = new File(WebService.thumbnailDir);
            if (!f.exists()) f.mkdirs();

            File localFile = new File(f, name);
            if (localFile.exists()) {
                filePath = localFile.getAbsolutePath();
            } else {
                localFile.createNewFile();
                FileOutputStream out = new FileOutputStream(localFile);
                try {
                    // PNG is lossless, so compress ignores the quality value 85.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                    out.flush();
                } finally {
                    out.close();
                }
                filePath = localFile.getAbsolutePath();
            }
            return filePath;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Unwraps the bitmap behind the drawable. The cast throws ClassCastException for any other
     * drawable type, and that exception reaches the catch in loadThumbnailInto.
     */
    private Bitmap toBitmap(Drawable apkD) {
        Bitmap bitmap = null;
        BitmapDrawable bd = (BitmapDrawable) apkD;
        bitmap = bd.getBitmap();
        return bitmap;
    }

    private String saveDrawableIcon(String name, Drawable apkD) {
        if (apkD == null) {
            return null;
        }
        Bitmap bitmap = toBitmap(apkD);
        return saveBitmap(bitmap, name);
    }

    private Drawable loadApkIcon(Context aContext, String sd) {

        PackageManager pm = aContext.getPackageManager();
        // Parses the archive file itself; the result is null if it is not a readable package.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(sd, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Points the info at the archive file so that loadIcon reads the icon from that file's
            // resources.
            appInfo.sourceDir = sd;
            appInfo.publicSourceDir = sd;

            try {

                return appInfo.loadIcon(pm);

            } catch (OutOfMemoryError e) {

                return null;

            }
        } else {

            return null;
        }
    }

    /**
     * Resolves the thumbnail for path and hands it to the tile, checking the memory cache, then a
     * stored file, then generating a new file. For example, a video path seen for the first time
     * misses both checks, is saved as md5(path), read back, cached and shown; a second tile for
     * the same path is then served from the cache. Every exception is swallowed, leaving the tile
     * as it was.
     */
    public void loadThumbnailInto(ImageType type, final String path, final WeakReference<UploadFileIconTile> ref) {

        String imageFileName = Md5Helper.getInstance().md5(path);

        try {

            final UploadFileIconTile tile = ref.get();
            if (tile == null) {
                return;
            }

            Bitmap bitmap = BitmapCache.getInstance().get(imageFileName);
            if (bitmap != null) {
                tile.setThumbnail(bitmap);
                return;
            }

            // Files left by earlier runs are served without regenerating them.
            File thumbnailFile = new File(WebService.thumbnailDir, imageFileName);
            if (thumbnailFile.exists()) {
                bitmap = BitmapCache.getInstance().loadBitmap(imageFileName);
                if (bitmap != null) {
                    BitmapCache.getInstance().putIfAbsent(imageFileName, bitmap);
                    tile.setThumbnail(bitmap);
                    return;
                }
            }

            String thumbnailPath = null;
            // 312x176 is the target size for video and image thumbnails; APK icons keep their own
            // size.
            int width = 312;
            int height = 176;
            switch (type) {
                case local_apk:
                    // the package manager is reached through the application context
                    if (context == null) {
                        context = tile.getContext().getApplicationContext();
                    }
                    thumbnailPath = loadApkThumbnail(path, context);
                    break;
                case local_video:
                    thumbnailPath = loadVideoThumbnail(path, width, height);
                    break;
                case local_img:
                    thumbnailPath = loadImageThumbnail(path, width, height, null);
                    break;
                case none:
                case net:
                case local_img_file:
                    break;
            }

            if (thumbnailPath == null) {
                return;
            }

            // The new file is read back through BitmapCache instead of reusing the generated
            // bitmap, because saveBitmap has already recycled that bitmap.
            bitmap = BitmapCache.getInstance().loadBitmap(imageFileName);
            if (bitmap != null) {
                BitmapCache.getInstance().putIfAbsent(imageFileName, bitmap);
                tile.setThumbnail(bitmap);
                return;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs on the caller's thread and only queues the work; a rejection when the pool is saturated
     * is swallowed.
     */
    public void submitThumbnailTask(ImageType type, final String path, final UploadFileIconTile tile) {
        try {
            executor.execute(new ThumbnailTask(type, path, tile));
        } catch (Exception e) {
        }
    }
}
