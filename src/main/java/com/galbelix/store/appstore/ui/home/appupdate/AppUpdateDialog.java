/*
 * Shows an update prompt for one app described by a HomeUpdateEntity, then switches to a progress
 * view while that app downloads. onCreate subscribes to download events, binds the views and fills
 * them from the entity. A click on either download button swaps to the progress layout and starts
 * the task through PhrikeManager. Download events with the matching id drive the progress bar, and
 * on completion the dialog either closes or returns to the info layout, depending on forceType.
 * dismiss unregisters the event subscription, so the dialog stops reacting once it is closed.
 */
package com.galbelix.store.appstore.ui.home.appupdate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalScrollView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.ui.home.common.view.PureColorRoundRectProgressBar;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.util.StringUtils;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Info layout with the icon, name, version, size, release notes and buttons; it is shown until
     * a download starts.
     */
    private ASRelativeLayout appInfoLayout;
    private ASImageView appIcon;
    private ASTextView appNameText;
    private ASTextView appVersionText;
    private ASTextView appSizeText;
    private ASVerticalScrollView contentScrollView;
    private ASTextView updateContentText;
    private ASTextView forceButton;
    private ASTextView noForceButton;
    private ASTextView cancelButton;

    /**
     * Progress layout shown while downloading; showUpdatingView and showUpdateView keep exactly
     * one of it and appInfoLayout visible.
     */
    private ASRelativeLayout updatingLayout;
    private ASImageView updatingIcon;
    private ASTextView updatingNameText;
    private PureColorRoundRectProgressBar progressBar;
    /**
     * Kept so dismiss can unregister it; it is null until onCreate runs subscribeDownloadEvents.
     */
    private SubscriptionManager<PhrikeAppDownloadEvent> downloadSubscription;
    private Context context;
    private HomeUpdateEntity updateEntity;
    /**
     * Copied from the entity in renderUpdateInfo, with 1 meaning a forced update; onScrollChanged
     * and updateProgress read it again later.
     */
    private int forceType = 0;

    public AppUpdateDialog(Context context, HomeUpdateEntity updateEntity) {
        super(context, R.style.transparentDialog);
        setKeepBackground(true);
        this.context = context;
        this.updateEntity = updateEntity;
    }

    private void showUpdatingView() {
        appInfoLayout.setVisibility(View.GONE);
        updatingLayout.setVisibility(View.VISIBLE);
    }

    private void showUpdateView() {
        appInfoLayout.setVisibility(View.VISIBLE);
        updatingLayout.setVisibility(View.GONE);
    }

    private void renderUpdateInfo() {
        updatingLayout.setVisibility(View.GONE);
        // The value 1 shows only the force button; any other value shows the optional button plus
        // cancel. Focus goes to whichever download button is visible, so the first key press lands
        // on it.
        forceType = updateEntity.getIsforce();
        if (forceType == 1) {
            forceButton.setVisibility(View.VISIBLE);
            noForceButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            forceButton.requestFocus();
        } else {
            forceButton.setVisibility(View.GONE);
            noForceButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            noForceButton.requestFocus();
        }

        // Both layouts get the same icon and title, so the switch to the progress view still shows
        // which app is downloading.
        ImageLoader.loadPlaceholder(updateEntity.getIcon(), appIcon);
        ImageLoader.loadPlaceholder(updateEntity.getIcon(), updatingIcon);

        appNameText.setText(updateEntity.getTitle());
        updatingNameText.setText(updateEntity.getTitle());
        appVersionText.setText(String.format("%s %s", ResourceUtils.getStringSafe(R.string.dialog_update_self_version), updateEntity.getVersion()));
        appSizeText.setText(String.format("%s %s", ResourceUtils.getStringSafe(R.string.dialog_update_self_size), updateEntity.getSize()));
        // Release notes arrive as one string separated by '|', and each piece becomes its own
        // line. For 'Fix A|Fix B' the text is 'Fix A\r\nFix B\r\n'. String.split drops trailing
        // empty pieces, so 'A|' gives one line, while 'A||B' keeps a blank line between A and B.
        // An empty string leaves the notes blank.
        String strs = updateEntity.getUpdesc();
        StringBuffer sb =new StringBuffer();
        if (!StringUtils.isEmpty(strs)){
            String[] hadstrs = strs.split("\\|");
            if(hadstrs!=null&&hadstrs.length>0){
                for(int i =0;i<hadstrs.length;i++){
                    sb.append(hadstrs[i]+"\r\n");
                }
            }
        }
        updateContentText.setText(sb.toString());
    }

    private void subscribeDownloadEvents() {
        // The subscription is kept in downloadSubscription so dismiss can release it. Each event
        // whose app entity belongs to this dialog's download id is passed on to updateProgress.
        downloadSubscription = EventBus.getInstance().register(PhrikeAppDownloadEvent.class);
        downloadSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<PhrikeAppDownloadEvent>() {
                    @Override
                    public void handleNext(PhrikeAppDownloadEvent phrikeAppDownloadEvent) {
                        PhrikeAppEntity phrikeAppEntity = phrikeAppDownloadEvent.getAppEntity();
                        // An event without an app entity has nothing to show.
                        if (phrikeAppEntity == null){
                            return;
                        }

                        // updateEntity is set only by the constructor, so this guards a null
                        // passed there. Other apps' downloads are not this dialog's.
                        if (updateEntity == null || !StringUtils.safeEquals(phrikeAppEntity.getDownloadId(), String.valueOf(updateEntity.getId()))) {
                            return;
                        }

                        updateProgress(phrikeAppEntity);
                    }
                });
    }

    private void bindViews() {
        appInfoLayout = findViewById(R.id.dialog_update_app_rl);
        appIcon = findViewById(R.id.dialog_update_app_icon);
        appNameText = findViewById(R.id.dialog_update_app_name);
        appVersionText = findViewById(R.id.dialog_update_app_version);
        appSizeText = findViewById(R.id.dialog_update_app_size);
        contentScrollView = findViewById(R.id.dialog_update_scrollView);
        updateContentText = findViewById(R.id.dialog_update_content);
        forceButton = findViewById(R.id.dialog_update_download_force);
        noForceButton = findViewById(R.id.dialog_update_download_noforce);
        cancelButton = findViewById(R.id.dialog_update_cancel);

        updatingLayout = findViewById(R.id.dialog_updateing_app_rl);
        updatingIcon = findViewById(R.id.dialog_updateing_app_icon);
        updatingNameText = findViewById(R.id.dialog_updateing_app_name);
        progressBar = findViewById(R.id.dialog_updateing_app_progressbar);
        progressBar.setBackColor(ResourceUtils.getColor2(context, R.color.translucent_white_80));
        progressBar.setFrontColor(ResourceUtils.getColor2(context, R.color.color_EEEEEE));
        progressBar.setCornerR(8);

        forceButton.setOnClickListener(this);
        forceButton.setOnFocusChangeListener(this);
        noForceButton.setOnClickListener(this);
        noForceButton.setOnFocusChangeListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setOnFocusChangeListener(this);

        // Both layouts get the same dark rounded background with a radius scaled from 16. The
        // buttons start with the unfocused look, the same one that onFocusChange restores when
        // focus leaves.
        appInfoLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.color_393a3d), DimensionScaler.scaleHeight(16)));
        updatingLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.color_393a3d), DimensionScaler.scaleHeight(16)));

        forceButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        noForceButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        cancelButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));

        // Scrolling the notes can pull focus back to the download button; see onScrollChanged.
        contentScrollView.setOnScrollChanged((l, t, oldl, oldt) ->
                onScrollChanged(l, t, oldl, oldt));
    }

    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Once the notes' vertical offset reaches 598 and the latest change was downward (t
        // greater than oldt), focus jumps to whichever download button renderUpdateInfo made
        // visible. For example, scrolling from 590 to 600 moves focus, but scrolling up from 610
        // to 600 does not.
        if (t >= 598) {
            if (t - oldt > 0) {
                if (forceType == 1) {
                    forceButton.requestFocus();
                } else {
                    noForceButton.requestFocus();
                }
            }
        }
    }

    private void updateProgress(PhrikeAppEntity phrikeAppEntity) {
        // The bar is redrawn against a maximum of 100 for every matching event, including the
        // final one.
        float progress = phrikeAppEntity.getDownloadProgress();
        progressBar.setProgress(progress, 100);

        // On completion a non-forced update closes the dialog, which also drops the subscription.
        // Any other forceType returns to the info layout, where the buttons can start the download
        // again.
        if (phrikeAppEntity.getDownloadStatus() == DownloadStatus.completed) {
            if (forceType == 0) {
                dismiss();
            } else {
                showUpdateView();
            }
        }
    }

    /**
     * Builds a download entity from the update info with source 4. Any task and stored entity
     * under its download id are removed, and the download starts again. A failure starting it is
     * printed and swallowed.
     */
    public void startDownload(HomeUpdateEntity updateEntity) throws DownloadException {
        // Every download field comes from the entity passed in, not from the dialog's field.
        PhrikeAppEntity downloadEntity = PhrikeEntities.createEntity(updateEntity.getId(), updateEntity.getDownurl(),
                updateEntity.getReurl(), updateEntity.getReurl2(), (long) updateEntity.getContentLength(),
                updateEntity.getMd5v(), updateEntity.getPackname(), updateEntity.getCode(), updateEntity.getTitle(),
                updateEntity.getIconLong(), updateEntity.getVersion());
        downloadEntity.setSource(4);
        PhrikeManager.getInstance().removeTask(downloadEntity.getDownloadId());
        try {
            PhrikeManager.getInstance().startTask(downloadEntity);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The subscription is still null if dismiss runs before onCreate.
        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, downloadSubscription);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both download buttons take the same steps and differ only in the event name they
            // log. With no entity they return before switching views, starting the download or
            // logging.
            case R.id.dialog_update_download_force: {

                if (updateEntity == null) {
                    return;
                }
                // The view switches before the task starts, so progress events already have a
                // visible bar to update.
                showUpdatingView();
                try {
                    startDownload(updateEntity);
                } catch (DownloadException e) {
                    e.printStackTrace();
                }

                FlurryAgent.logEvent("Update_forced_OK");
            }
            break;
            case R.id.dialog_update_download_noforce: {

                if (updateEntity == null) {
                    return;
                }

                showUpdatingView();
                try {
                    startDownload(updateEntity);
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
                FlurryAgent.logEvent("Update_OK");
            }
            break;
            // Cancel closes the dialog without starting anything; closing also unregisters the
            // download subscription.
            case R.id.dialog_update_cancel: {
                dismiss();
                FlurryAgent.logEvent("Update_NO");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_self);
        bgView.setBackgroundResource(R.color.translucent);
        subscribeDownloadEvents();
        bindViews();
        renderUpdateInfo();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each of the three buttons scales up with a light background and dark text while focused.
        // When focus leaves, it goes back to the translucent white background with dimmer text.
        // The cast relies on these ids being ASTextView buttons.
        switch (v.getId()) {
            case R.id.dialog_update_download_force:
            case R.id.dialog_update_download_noforce:
            case R.id.dialog_update_cancel: {
                ASTextView textView = (ASTextView) v;
                if (hasFocus) {
                    AnimationUtils2.scaleIn(v);
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.color_EEEEEE), DimensionScaler.scaleHeight(20)));
                    textView.setTextColor(ResourceUtils.getColor2(context, R.color.translucent_black_87));
                } else {
                    AnimationUtils2.scaleOut(v);
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
                    textView.setTextColor(ResourceUtils.getColor2(context, R.color.translucent_white_30));
                }
            }
            break;
        }
    }
}
