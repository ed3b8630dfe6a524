/*
 * Request manager that hands out GlideRequest builders in place of plain RequestBuilder ones.
 * Calls that go through as(), such as asBitmap and asDrawable, get the subclass, which makes the
 * casts in the other methods hold. Default options are stored as GlideRequestOptions, converting
 * plain ones on the way in.
 */
package com.galbelix.store.appstore.application.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // The parent's asBitmap, asDrawable and load methods build their builders through this
        // method, so they also receive GlideRequest instances.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    public GlideRequest<Drawable> loadDrawable(Drawable drawable) {
        // Named differently from load so it does not override the parent; it still yields a
        // Drawable builder built by as().
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }


    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // A plain RequestOptions, for example one holding only a format, is applied onto a new
        // GlideRequestOptions, so the stored default always has the subclass type.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }
}
