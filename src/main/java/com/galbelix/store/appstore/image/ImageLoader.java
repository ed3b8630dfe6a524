/*
 * Wraps Glide to load images into views, to hand bitmaps or drawables to callbacks, and to build a
 * composited blurred bitmap. The view loaders first skip the work when the view's Activity is
 * destroyed. They then build a request whose rounded-corner transformation and cross-fade are
 * added only while isBlurEnabled reports a non-zero animation level. loadFitXY and
 * loadWithScaleType both end in loadWithFilter with the radius-16 transformation.
 * loadBlurredBitmap chains loadBitmap into blurBitmap, which composites on a worker thread and
 * posts the result back to the main looper.
 */
package com.galbelix.store.appstore.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.application.config.glide.GlideApp;
import com.galbelix.store.appstore.application.config.glide.GlideRequest;
import com.galbelix.store.appstore.application.config.glide.PartialRoundedCornersTransformation;
import com.galbelix.store.appstore.application.config.glide.RoundedCornersTransformation;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.util.ViewUtils;

public class ImageLoader {

    /**
     * One cross-fade factory with a 1000 ms duration and cross-fade enabled, so the placeholder
     * fades out while the image fades in; most view loaders share it.
     */
    private static DrawableCrossFadeFactory requestOptions;

    static {
        final DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder(1000);
        builder.setCrossFadeEnabled(true);
        requestOptions = builder.build();
    }

    /**
     * A null context counts as destroyed. Below API 17 this reports false because
     * Activity.isDestroyed is not available there, and a context that is not an Activity also
     * counts as alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null){
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * 取消请求
     *
     * @param view 待取消加载图片请求的视图
     */
    public static void cancelRequest(View view) {
        // Below API 17 nothing is cleared, since the destroyed check needs Activity.isDestroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        // Glide refuses requests for a destroyed Activity, so this returns before asking for one.
        if (isActivityDestroyed(ViewUtils.getActivity(view))) {
            return;
        }
        GlideApp.glideRequests(view).clear(view);
    }

    /**
     * 清除内存
     */
    public static void clearMemory(Context context) {
        // Clears Glide's memory caches; Glide requires this call on the main thread.
        com.bumptech.glide.Glide.get(context).clearMemory();
    }


    /**
     * Draws the bitmap centred at two thirds of the smaller side on a rounded background
     * tinted with one of its pixels, off the main thread; the callback runs on the main thread.
     */
    public static void blurBitmap(final Bitmap bitmap, final int width, final int height,
                                  final BitmapCallback callback, final float topLeft, final float topRight, final float bottomRight, final float bottomLeft) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This output bitmap passes to the callback and is never recycled here.
                final Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas compositeCanvas = new Canvas(canvasBitmap);
                compositeCanvas.drawColor(Color.TRANSPARENT);
                compositeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The blurred copy supplies both the background tint and the centred image. It is
                // recycled after drawing, so only canvasBitmap outlives this thread.
                Bitmap blurBitmap = DrawableUtils.blur(bitmap);
                // Samples x = 10 on the middle row as the background tint, so the blurred bitmap
                // must be at least 11 pixels wide or getPixel throws.
                int dominantColor = blurBitmap.getPixel(10, blurBitmap.getHeight() / 2);
                int a = Color.alpha(dominantColor);
                int r = Color.red(dominantColor);
                int g = Color.green(dominantColor);
                int b = Color.blue(dominantColor);
                dominantColor = Color.argb(a, r, g, b);
                // Fills the whole output with a rounded rectangle in the sampled colour, with
                // corners taken from the four radius arguments.
                Drawable cornerDrawable = DrawableUtils.createRoundedDrawable(dominantColor, topLeft, topRight, bottomRight, bottomLeft);
                cornerDrawable.setBounds(0, 0, width, height);
                cornerDrawable.draw(compositeCanvas);
                // Example: width 300 and height 200 give scaledWidth 133 and a rect of (83, 33,
                // 216, 166), a centred 133 x 133 square that the blurred image is stretched into.
                final int scaledWidth = Math.min(width, height) * 2 / 3;
                Rect drawRect = new Rect((width - scaledWidth) / 2, (height - scaledWidth) / 2,
                        (width + scaledWidth) / 2, (height + scaledWidth) / 2);
                compositeCanvas.drawBitmap(blurBitmap, null, drawRect, null);
                compositeCanvas.save();
                compositeCanvas.restore();
                blurBitmap.recycle();
                // With no callback the composite is still built but is handed to no one.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapReady(canvasBitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns without loading when url or callback is null.
     */
    public static void loadBlurredBitmap(String url, final int width, final int height, final BitmapCallback callback) {
        if (url == null){
            return;
        }

        if (callback == null) {
            return;
        }
        loadBitmap(url, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap originalBitmap) {
                // The corner radius comes from getBlurRadius, so all four corners are 0 when the
                // animation level is 0, yet the image is still blurred.
                if (originalBitmap != null) {
                    int blurAmount = GlideDefaults.getBlurRadius();
                    blurBitmap(originalBitmap, width, height, callback, blurAmount, blurAmount, blurAmount, blurAmount);
                } else {
                    // A null bitmap is reported on the main looper, which is where blurBitmap also
                    // delivers its results.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapReady(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * True under the same condition in which getBlurRadius is non-zero; it gates every
     * transformation and cross-fade below.
     */
    public static boolean isBlurEnabled() {
        return AppStoreApplication.getInstance().animationLevel != 0;
    }

    public static void loadBitmap(final String url, final BitmapCallback callback) {

        // Requests through the application context, so the load is tied to no view or Activity
        // lifecycle. Only onResourceReady is overridden, so the callback hears only of successful
        // loads.
        GlideApp.glideRequests(AppStoreApplication.getInstance())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                        if (callback != null) {
                            callback.onBitmapReady(resource);
                        }
                    }
                });
    }


    public static void loadDrawable(String url, final DrawableCallback callback) {

        // Works like loadBitmap but decodes to a Drawable and reports through DrawableCallback.
        GlideApp.glideRequests(AppStoreApplication.getInstance())
                .asDrawable()
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                        if (callback != null) {
                            callback.onDrawableReady(resource);
                        }
                    }
                });
    }

    /**
     * Always passes isChapter as true, which selects the shared cross-fade factory.
     */
    public static void loadRoundedImage(String url, ImageView into, int cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        loadImageWithOptions(url, into, cornerRadius, topLeft, topRight, bottomRight, bottomLeft, true);
    }

    /**
     * A null url or view, or a destroyed Activity, ends the call with nothing loaded.
     */
    public static void loadImageWithOptions(String url, ImageView into, int cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft, boolean isChapter) {
        if (url == null) {
            return;
        }
        if (into == null) {
            return;
        }
        Context context = into.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        // Placeholder corner radii stay 0 unless animations are on. Then each flagged corner gets
        // getBlurRadius; for example, only topLeft set yields a scaled 15 on that corner and 0 on
        // the others.
        int _topLeft = 0;
        int _topRight = 0;
        int _bottomRight = 0;
        int _bottomLeft = 0;
        if (isBlurEnabled()) {
            _topLeft = topLeft ? GlideDefaults.getBlurRadius() : 0;
            _topRight = topRight ? GlideDefaults.getBlurRadius() : 0;
            _bottomRight = bottomRight ? GlideDefaults.getBlurRadius() : 0;
            _bottomLeft = bottomLeft ? GlideDefaults.getBlurRadius() : 0;
        }
        // The placeholder and error drawables are solid rounded shapes in two colour resources,
        // shaped by the flags above rather than by cornerRadius.
        int loadingColor = ResourceUtils.getColor2(context, R.color.color_EEEEEE);
        Drawable loadingBackground = DrawableUtils.createRoundedDrawable(loadingColor, _topLeft, _topRight, _bottomLeft, _bottomRight);
        Drawable errorImage = DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.translucent_white_80), _topLeft, _topRight, _bottomLeft, _bottomRight);
        DrawableUtils.createStateListDrawable(loadingBackground, errorImage, loadingBackground, errorImage);
        GlideRequest<Drawable> builder = GlideApp.glideRequests(into).load(url)
                .placeholder(loadingBackground)
                .error(errorImage);
        if (isBlurEnabled()) {
            // The loaded image itself is rounded with cornerRadius on the flagged corners,
            // independent of the placeholder radii.
            GlideRequest<Drawable> transformBuilder = builder.transform(new PartialRoundedCornersTransformation(into.getContext(), cornerRadius,
                    topLeft, topRight, bottomRight, bottomLeft));
            // Both branches give a 1000 ms cross-fade; isChapter only chooses between the shared
            // factory and a freshly built one with the same settings.
            if (isChapter) {
                transformBuilder = transformBuilder.transition(DrawableTransitionOptions.withCrossFade(requestOptions));
            } else {
                final DrawableCrossFadeFactory.Builder builder2 = new DrawableCrossFadeFactory.Builder(1000);
                builder2.setCrossFadeEnabled(true);
                final DrawableCrossFadeFactory cross = builder2.build();
                transformBuilder = transformBuilder.transition(DrawableTransitionOptions.withCrossFade(cross));
            }
            builder = transformBuilder;
        }

        builder.into(into);
    }

    /**
     * Sets CENTER_CROP on the view before loading, and uses the same placeholder resource while
     * loading and on error. The cache transformation and cross-fade apply only while animations
     * are on.
     */
    public static void loadCenterCrop(String content, ImageView into, int placeholder) {

        if (into == null || content == null) return;

        Context context = into.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }

        into.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = content;
        GlideRequest<Drawable> builder = GlideApp.glideRequests(into).load(url);
        if (isBlurEnabled()) {
            builder = builder.transform(GlideDefaults.cache).transition(DrawableTransitionOptions.withCrossFade(requestOptions));
        }

        builder.placeholder(ResourceUtils.getDrawableOrEmpty(context, placeholder))
                .error(ResourceUtils.getDrawableOrEmpty(context, placeholder))
                .into(into);
    }

    /**
     * Uses a fixed default background as both placeholder and error image; into must be non-null
     * because its context is read first.
     */
    public static void loadPlaceholder(String content, ImageView into) {

        Context context = into.getContext();
        if (isActivityDestroyed(context)){
            return;
        }

        String url = content;
        GlideRequest<Drawable> builder = GlideApp.glideRequests(into).load(url);
        if (isBlurEnabled()) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade(requestOptions));
        }

        builder.placeholder(ResourceUtils.getDrawableOrEmpty(context, R.drawable.item_img_default_bg))
                .error(ResourceUtils.getDrawableOrEmpty(context, R.drawable.item_img_default_bg))
                .into(into);
    }

    /**
     * Loads into FIT_XY with the radius-16 rounded transformation.
     */
    @SuppressLint("CheckResult")
    public static void loadFitXY(String content, ImageView into, int placeholder) {

        loadWithScaleType(content, into, placeholder, ImageView.ScaleType.FIT_XY);
    }

    /**
     * Delegates to loadWithFilter with GlideDefaults.options16 as the filter.
     */
    @SuppressLint("CheckResult")
    public static void loadWithScaleType(String content, ImageView into, int placeholder,
                                         final ImageView.ScaleType background) {
        loadWithFilter(content, into, placeholder, background, GlideDefaults.options16);
    }


    /**
     * Works like loadWithFilter but takes a partial-corner transformation, and it has no radius
     * check and no dontAnimate.
     */
    @SuppressLint("CheckResult")
    public static void loadWithTransform(String content, ImageView into, int placeholder,
                                         final ImageView.ScaleType background,
                                         final PartialRoundedCornersTransformation filter) {
        if (into == null || content == null)
            return;

        if (filter == null) {
            return;
        }

        Context context = into.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }

        into.setScaleType(background);
        String url = content;
        GlideRequest<Drawable> builder = GlideApp.glideRequests(into).load(url);
        if (isBlurEnabled()) {
            builder = builder.transform(filter).transition(DrawableTransitionOptions.withCrossFade(requestOptions));
        }

        // A placeholder of -1 asks getDrawableOrEmpty for resource -1. Any other value shows the
        // default image while loading, and the placeholder resource then appears only on error.
        builder.placeholder(placeholder == -1 ? ResourceUtils.getDrawableOrEmpty(context, -1) : ResourceUtils.getDefaultImage(context))
                .error(ResourceUtils.getDrawableOrEmpty(context, placeholder))
                .into(into);
    }

    /**
     * Returns with nothing loaded for a null view, content or filter, or for a negative filter
     * radius.
     */
    @SuppressLint("CheckResult")
    public static void loadWithFilter(String content, ImageView into, int placeholder,
                                      final ImageView.ScaleType background,
                                      final RoundedCornersTransformation filter) {
        if (into == null || content == null)
            return;

        if (filter == null) {
            return;
        }

        if (filter.getRadius() < 0)
            return;

        Context context = into.getContext();
        if (isActivityDestroyed(context)){
            return;
        }

        // The scale type is set on the view even when animations are off and no transformation is
        // applied.
        into.setScaleType(background);
        String url = content;
        GlideRequest<Drawable> builder = GlideApp.glideRequests(into).load(url);
        if (isBlurEnabled()) {
            builder = builder.transform(filter).transition(DrawableTransitionOptions.withCrossFade(requestOptions));
        }

        // Placeholder and error drawables are chosen by the same -1 rule as in loadWithTransform.
        builder.placeholder(placeholder == -1 ? ResourceUtils.getDrawableOrEmpty(context, -1) : ResourceUtils.getDefaultImage(context))
                .dontAnimate()
                .error(ResourceUtils.getDrawableOrEmpty(context, placeholder))
                .into(into);

    }

    /**
     * Receives the bitmap from loadBitmap, or from loadBlurredBitmap either the composite or null.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface DrawableCallback {
        void onDrawableReady(Drawable drawable);
    }

    /**
     * Returns content unchanged; resId plays no part in the result.
     */
    public static String identityUrl(String content, int resId) {
        return content;
    }


}
