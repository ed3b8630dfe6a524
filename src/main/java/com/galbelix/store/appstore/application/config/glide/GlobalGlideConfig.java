/*
 * Glide module that sizes the caches at startup: a 50 MB internal disk cache, an in-memory
 * resource cache and a bitmap pool sized from the maximum heap, and an RGB_565 default decode
 * format.
 */
package com.galbelix.store.appstore.application.config.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlobalGlideConfig extends AppGlideModule {
    /**
     * One eighth of the maximum heap; with 256 MB this is 33554432 bytes, and the pool below gets
     * half of that, 16777216.
     */
    private static final int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
    public static final int bitmapPoolSize = memoryCacheSize / 2;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 50 is 52428800 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 1024 * 1024 * 50));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, with no alpha channel and
        // fewer colour shades.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

}
