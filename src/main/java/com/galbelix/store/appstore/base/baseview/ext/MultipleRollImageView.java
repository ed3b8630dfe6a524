/*
 * Shows a rounded-corner picture and, while the view is activated and visible, cycles through a
 * list of picture URLs, fading each new one in. setPictures stores the list, creates the Handler
 * and loads the first image; setActivated(true) then starts an Rx interval whose ticks pick the
 * next URL and call loadImage, which fetches it through Glide with a corner transformation and
 * hands the result to showDrawable. When the app's animationLevel is 0, startRolling does nothing
 * and showDrawable sets images directly; otherwise showDrawable builds a five-frame
 * TransitionDrawable. setActivated(false) disposes the timer, releases the frames and drops
 * pending Handler callbacks.
 */
package com.galbelix.store.appstore.base.baseview.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.application.config.glide.GlideApp;
import com.galbelix.store.appstore.application.config.glide.PartialRoundedCornersTransformation;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MultipleRollImageView extends ASImageView {

    /**
     * Timer subscription created by startRolling and disposed by setActivated(false).
     */
    private Disposable rollSubscription;

    private List<String> pictureUrls;
    /**
     * Pre-incremented before each use, so the first tick shows index 1; with three URLs the ticks
     * show 1, 2, 0, 1 and so on.
     */
    private int rollIndex;
    /**
     * Passed to PartialRoundedCornersTransformation as its second argument when the roll loads an
     * image; 0 when animations are off, otherwise GlideDefaults.getBlurRadius().
     */
    private int placeholderRes;

    /**
     * Created lazily in setPictures with the calling thread's Looper; setAnimate and showDrawable
     * post to it, so setPictures has to run before the first animated image arrives.
     */
    private Handler handler;
    /**
     * Holds the five frames of the current fade; setAnimate fills it from a worker thread and
     * recycleFrames empties it.
     */
    private Drawable[] animationFrames;
    private boolean cornerFlagTop;
    private boolean cornerFlagBottom;
    private boolean cornerFlagLeft;
    private boolean cornerFlagRight;

    public MultipleRollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    /**
     * Fixes the value once at construction, so a later change of animationLevel does not alter it.
     */
    private void initDelegate() {
        if (AppStoreApplication.getInstance().animationLevel == 0) {
            placeholderRes = 0;
        } else {
            placeholderRes = GlideDefaults.getBlurRadius();
        }
    }

    /**
     * Filter predicate for the interval; the tick value is ignored, so ticks pass only while the
     * list is non-empty.
     */
    private boolean hasPictures(Long aLong) throws Exception {
        return !CollectionUtils.isEmpty(pictureUrls);
    }

    /**
     * The modulo wraps the index; with three URLs and rollIndex 3, the pre-increment gives 4 and 4
     * % 3 = 1. An empty URL is skipped but still uses up its index.
     */
    private void showNextPicture(Long aLong) throws Exception {
        final String imageUrl = CollectionUtils.get(pictureUrls, ++rollIndex % pictureUrls.size());
        if (StringUtils.isNotEmpty(imageUrl)) {
            ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(560));
            loadImage(imageUrl, placeholderRes, false);
        }
    }

    // Detaches the current fade frames and releases them on a worker thread.
    private void recycleFrames() {
        if (animationFrames != null && animationFrames.length != 0) {
            // Sized five to match the frame count setAnimate always builds; the originals are
            // nulled so the view's array no longer refers to them.
            final Drawable[] copy = new Drawable[5];
            for (int i = 0; i < animationFrames.length; i++) {
                copy[i] = animationFrames[i];
                animationFrames[i] = null;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Stops at the first empty slot, so a copy that is only partly filled is
                        // handled.
                        for (int i = 0; i < 5 && copy[i] != null; i++) {
                            BitmapDrawable bitmap = new BitmapDrawable(getResources(), String.valueOf(copy[i]));
                            Bitmap bitmap1 = bitmap.getBitmap();
                            if (bitmap1 != null && !bitmap1.isRecycled()) {
                                bitmap1.recycle();
                            }
                            copy[i] = null;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }).start();
        }
    }

    // Builds four partly transparent copies plus the final drawable and cross-fades through them.
    private void setAnimate(final Drawable drawable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh array is assigned, so recycleFrames, which ran just before in
                // showDrawable, no longer sees the previous frames.
                animationFrames = new Drawable[5];
                for (int k = 0; k < 4; k++) {
                    animationFrames[k] = drawable.getConstantState().newDrawable();
                    // Frame k gets alpha (k+1)*255/5, which gives 51, 102, 153 and 204; mutate
                    // keeps each alpha from changing the shared constant state. The fifth frame is
                    // the original drawable.
                    animationFrames[k].mutate().setAlpha((k + 1) * 255 / 5);
                }
                animationFrames[4] = drawable;
                // The TransitionDrawable is built and set on the Handler's thread, not the worker
                // thread; the null check skips it if the frames were released in the meantime.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (animationFrames != null) {
                            try {
                                TransitionDrawable transitionDrawable = new TransitionDrawable(animationFrames);
                                setImageDrawable(transitionDrawable);
                                transitionDrawable.startTransition(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * With animations off the drawable is set at once; otherwise the old frames are released, the
     * fade starts, and the same drawable also becomes the background two seconds later.
     */
    private void showDrawable(final Drawable drawable, boolean forceAnim) {
        if (AppStoreApplication.getInstance().animationLevel == 0) {
            setImageDrawable(drawable);
        } else {
            recycleFrames();
            setAnimate(drawable);
            // Two seconds leaves the 1000 ms transition time to run before the background is set
            // to the final picture.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBackground(drawable);
                }
            }, 2000);
        }
    }

    // Every five seconds, after a two second delay, shows the next picture of the list.
    private void startRolling() {
        if (!CollectionUtils.isEmpty(pictureUrls) && AppStoreApplication.getInstance().animationLevel != 0) {
            // The first tick fires at 1 s and delay shifts every tick by 2 s, so pictures change
            // at about 3 s, 8 s, 13 s and so on.
            rollSubscription = Observable.interval(1, 5, TimeUnit.SECONDS)
                    .delay(2L, TimeUnit.SECONDS)
                    .filter(aLong -> hasPictures(aLong))
                    .subscribeOn(RetryRequests.getNetworkErrorSource())
                    .observeOn(EventBusHelper.observeEvent())
                    .doOnNext(aLong -> showNextPicture(aLong))
                    .subscribe();
        }
    }

    /**
     * Removing all Handler callbacks also cancels a pending fade post and the delayed background
     * set, so neither can restore an image after the clear.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        clearAnimation();
        setImageDrawable(null);
        setBackground(null);
    }

    /**
     * A null URL returns at once. The image is requested at 560 x 320 and delivered to
     * showDrawable; the corner radius comes from the placeholderRes parameter, not from the field
     * of the same name.
     */
    public void loadImage(String imageUrl, int placeholderRes, boolean forceAnim) {
        if (imageUrl == null) {
            return;
        }
        GlideApp
                .glideRequests(AppStoreApplication.getInstance())
                .load(imageUrl)
                .transform(new PartialRoundedCornersTransformation(getContext(), placeholderRes, cornerFlagTop, cornerFlagLeft, cornerFlagBottom, cornerFlagRight))
                .into(new SimpleTarget<Drawable>(560, 320) {
                    @Override
                    public void onResourceReady(final Drawable drawable, Transition<? super Drawable> transition) {
                        showDrawable(drawable, forceAnim);
                    }
                });
    }

    /**
     * The first picture goes through ImageLoader with a blur transform and FIT_XY instead of
     * loadImage. Rolling does not start here; it waits for setActivated(true).
     */
    public void setPictures(String firstImageUrl, List<String> pictureUrls) {
        if (handler == null) {
            handler = new Handler();
        }
        this.pictureUrls = pictureUrls;
        ImageLoader.identityUrl(firstImageUrl, ResourceUtils.scaleWidth(560));
        ImageLoader.loadWithTransform(firstImageUrl, this, -1, ImageView.ScaleType.FIT_XY, GlideDefaults.blurTransform);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        String message = "setActivated activated = " + activated;

        // The check comes after super, so the activated state is recorded even when a view that is
        // not VISIBLE leaves rolling unchanged.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        if (activated) {
            startRolling();
        } else {
            if (rollSubscription != null && !rollSubscription.isDisposed()) {
                rollSubscription.dispose();
            }
            recycleFrames();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            clearAnimation();
        }
    }

    /**
     * The parameter order is top, left, right, bottom, while the transformation takes top, left,
     * bottom, right; only later loadImage calls use the new flags.
     */
    public void setCornerFlags(boolean top, boolean left, boolean right, boolean bottom) {
        this.cornerFlagTop = top;
        this.cornerFlagBottom = bottom;
        this.cornerFlagLeft = left;
        this.cornerFlagRight = right;
    }
}
