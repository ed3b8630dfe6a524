/*
 * Draws one update-grid cell: app icon, title, a tag badge and a circular download progress ring,
 * and restyles the cell on focus. bindEntity fills the icon and title, then lets updateTag decide
 * the badge. updateProgress is called later with live download state and switches between ring and
 * badge. updateTag hides the ring in every branch, so the badge and the ring are not left showing
 * together after it runs. Focus callbacks recolour the title, toggle the ring's focused look and
 * start or stop the title marquee.
 */
package com.galbelix.store.appstore.ui.app;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.update.view.CircleProgressView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.util.PackageHelper;

public class UpdateItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
    public ASImageView icon;
    public CircleProgressView progressView;
    public ASTextView name;
    private ASTextView tagView;
    private ShadowLayout shadowLayout;

    public UpdateItemView(Context context) {
        super(context);
        initView3();
    }

    /**
     * Registers itself as the focus listener so that onFocusGained and onFocusLost run. Clipping
     * is turned off so children may draw outside the cell's bounds.
     */
    private void initView3() {
        setGonSize(410, 243);
        inflateLayout(R.layout.item_update_app);
        setOnBaseItemViewListener(this);
        setClipChildren(false);
        setClipToPadding(false);
        icon = findViewById(R.id.item_update_app_icon);
        tagView = findViewById(R.id.item_update_app_tag);
        name = findViewById(R.id.item_update_app_name);
        progressView = findViewById(R.id.item_update_progress_pb);
        final int radius = ResourceUtils.scaleWidth(16);
        tagView.setBackground(DrawableUtils.createGradientDrawable(getContext().getResources().getColor(R.color.color_4c8ad9), getContext().getResources().getColor(R.color.color_4c8ad9), 0, radius, 0, radius));
        shadowLayout = findViewById(R.id.item_update_app_shadow_layout);
        shadowLayout.setRect(true);
        setFocusable(true);
        icon.applyRoundRadius(ResourceUtils.scaleWidth(25));
    }

    /**
     * A null entity leaves the previous content in place. updateTag hides the ring, so after a
     * rebind the ring stays hidden until updateProgress runs.
     */
    public void bindEntity(UpdateEntity entity) {
        if (entity == null) {
            return;
        }
        name.setText(entity.getTitle());
        ImageLoader.loadFitXY(entity.getIcon(), icon, R.drawable.item_img_default_bg);
        updateTag(entity.getAppEntity(), entity);
    }

    /**
     * A null download state changes nothing.
     */
    public void updateProgress(final PhrikeAppEntity appEntity, final UpdateEntity entity) {
        if (null == appEntity) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.setMax(100);
        DownloadStatus downloadingStatus = appEntity.getDownloadStatus();
        // idle, error, cancelled and pauseding hide the ring. paused, waiting, downloading and
        // resumed show it, with the progress cut to an int against a max of 100; for example, 57.9
        // becomes 57.
        switch (downloadingStatus) {
            case idle:
            case error:
            case cancelled:
            case pauseding:
                progressView.setVisibility(View.GONE);
                break;
            case paused:
            case waiting:
            case downloading:
            case resumed:
                progressView.setVisibility(View.VISIBLE);
                final float progress = appEntity.getDownloadProgress();
                progressView.updateProgress((int) progress, downloadingStatus);
                break;
            // completed first pushes the final progress, then hides the ring and lets updateTag
            // show the badge.
            case completed:
                progressView.setVisibility(View.VISIBLE);
                final float progress2 = appEntity.getDownloadProgress();
                progressView.updateProgress((int) progress2, downloadingStatus);
                tagView.setVisibility(VISIBLE);
                progressView.setVisibility(View.GONE);
                updateTag(appEntity, entity);
                break;
        }
    }

    /**
     * The badge shows the one-key update text when the download is complete, or when PackageHelper
     * reports update status for the package and the entity's version. Otherwise the badge and the
     * ring are both hidden.
     */
    public void updateTag(PhrikeAppEntity appEntity, UpdateEntity entity) {
        if (null != appEntity && appEntity.getDownloadStatus() == DownloadStatus.completed) {//下载完成
            tagView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            tagView.setText(R.string.update_one_key_update);
        } else {
            if (entity != null && PackageHelper.getAppStatus(entity.getPackname(), 1, entity.getVersion()) == RankApp.AppStatus.update) {
                tagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                tagView.setText(R.string.update_one_key_update);
            } else {
                tagView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFocusGained() {
        name.setTextColor(ResourceUtils.getColor2(name.getContext(), R.color.home_tab_selected_bg));
        progressView.setFocus(true);
        name.startMarquee();
    }

    @Override
    public void onFocusLost() {
        name.setTextColor(ResourceUtils.getColor2(name.getContext(), R.color.update_item_unfocus));
        progressView.setFocus(false);
        name.stopMarquee();
    }

    /**
     * Shadow visibility follows the focus state as it stands when the animation ends.
     */
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        shadowLayout.setShadowVisible(getFocused());
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
    }
}
