package com.galbelix.store.appstore.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * The centre-crop transformation GlideDefaults shares for loadCenterCrop.
 */
public class ImageCache extends CenterCrop {
    public ImageCache(Context context) {
    }
}
