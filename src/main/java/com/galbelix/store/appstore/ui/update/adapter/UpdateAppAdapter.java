/*
 * RecyclerView adapter for a grid of apps with updates, drawing each entry's name, icon and status
 * tag. It also handles remote-control keys and the actions chosen from an AppActionDialog. The
 * position is stored as each item view's tag, so onKey and the menu handler can look the entry up
 * again. Clicks and key presses at a row's edge are forwarded to an UpdateItemCallback, while the
 * MENU key opens the action dialog, whose open, update and delete choices come back to this
 * adapter. The list and span count come from setters, and each holder registers itself as its
 * item's focus listener.
 */
package com.galbelix.store.appstore.ui.update.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.app.AppActionDialog;
import com.galbelix.store.appstore.ui.update.view.CircleProgressView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.util.Md5Utils;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import java.util.List;

public class UpdateAppAdapter extends RecyclerView.Adapter<UpdateAppAdapter.UpdateAppViewHolder>  implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AppActionDialog.AppActionListener {
    /**
     * Backing list; setUpdateList stores the caller's reference and getUpdateList returns that
     * same reference.
     */
    private List<UpdateEntity> updateList;
    private UpdateItemCallback itemListener;
    /**
     * Columns per row, used by onKey to find the first and last columns; it is a divisor there, so
     * it must be set to a positive value before key events arrive.
     */
    private int spanCount;


    @Override
    public void onBindViewHolder(UpdateAppViewHolder viewHolder, int i) {
        // A null entry keeps whatever text and image the recycled view already had, but its
        // position tag is still updated below.
        UpdateEntity appInfo = updateList.get(i);
        if (appInfo != null) {
            viewHolder.nameView.setText(appInfo.getTitle());
            ImageLoader.loadFitXY(appInfo.getIcon(), viewHolder.iconView, -1);
            viewHolder.bindStatus(appInfo.getAppEntity(), appInfo);
        }
        // onKey and the menu handler cast this tag back to int, so every bound view must carry it.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public UpdateAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_update_app, viewGroup, false);
        UpdateAppViewHolder viewHolder = new UpdateAppViewHolder(view);
        // The adapter handles click and key events for every item, while focus is handled by the
        // holder through its own listener.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnKeyListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return updateList == null ? 0 : updateList.size();
    }


    @Override
    public void onClick(View v) {
        if (itemListener != null) itemListener.onItemClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (itemListener != null) itemListener.onItemFocusChange(v, hasFocus);
    }

    public void setUpdateList(List<UpdateEntity> updateList) {
        this.updateList = updateList;
    }

    public List<UpdateEntity> getUpdateList() {
        return updateList;
    }

    public void setItemListener(UpdateItemCallback itemListener) {
        this.itemListener = itemListener;
    }

    public UpdateAppAdapter() {
    }

    public UpdateAppAdapter(List<UpdateEntity> list) {

        this.updateList = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reads the position written in onBindViewHolder; a view without an int tag would fail
        // this cast.
        int position = (int) v.getTag();

        // Key-up events return false and pass through to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The very first item shakes instead of moving focus; other first-column items,
                // where position % spanCount is 0, hand the key to the callback and consume it.
                // With spanCount 4, position 4 is delegated while position 5 falls through.
                if (position == 0) {
                    AnimationUtils2.shakeX(v);
                    return true;
                }
                if (position % spanCount == 0) {
                    // Without a listener the break lets default focus search run.
                    if (itemListener != null) {
                        itemListener.onItemKey(v, keyCode, event);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                // Mirrors the left case: the last item shakes, and items with position % spanCount
                // == spanCount - 1 are delegated; with spanCount 4 these are positions 3, 7 and so
                // on.
                if (position == updateList.size() - 1) {
                    AnimationUtils2.shakeX(v);
                    return true;
                }
                if (position % spanCount == spanCount - 1) {
                    if (itemListener != null) {
                        itemListener.onItemKey(v, keyCode, event);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // isLast marks items in the final row, counting four per row and only past
                // position 8. With 14 items, (13 / 4) * 4 - 1 is 11, so positions 12 and 13 are
                // last while 11 is not. The key is still reported as not consumed afterwards.
                boolean isLast = position > 8 && ((updateList.size() - 1) / 4) * 4 - 1 < position;
                new AppActionDialog(v.getContext(), this, updateList.get(position), isLast, false).showAt(v.findViewById(R.id.item_update_app_shadow_layout));
                break;
        }

        return false;
    }


    @Override
    public void onUpdate(UpdateEntity appEntity) {
        // Update choices from the dialog are passed straight to the callback's showUpdate.
        itemListener.showUpdate(appEntity);
    }

    @Override
    public void onDelete(UpdateEntity appData) {
        PhrikeAppEntity appEntity = appData.getAppEntity();
        // Uses the download id when present, and otherwise the MD5 of the download file path, as
        // the id given to the uninstall call.
        String downLoadId = StringUtils.isEmpty(appEntity.getDownloadId()) ? Md5Utils.md5(appEntity.getDownloadFilePath()) : appEntity.getDownloadId();
        CarpoCreator.getInstance().uninstall(AppConfig.getInstance().getApplication(), downLoadId, appEntity.getPackageName(), false);
    }

    /**
     * Opens the same action dialog as the MENU key; the message's obj must be an item view
     * carrying its int position tag.
     */
    private Handler showMenu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View v = (View) msg.obj;
            int position = (int) v.getTag();
            boolean isLast = position > 8 && ((updateList.size() - 1) / 4) * 4 - 1 < position;
            new AppActionDialog(v.getContext(), UpdateAppAdapter.this, updateList.get(position), isLast, false).showAt(v.findViewById(R.id.item_update_app_shadow_layout));
        }
    };

    @Override
    public void onOpen(UpdateEntity entity) {
        if (entity != null) {
            try {
                AppDownloadComb appDownloadComb = new AppDownloadComb(entity.getPackname(),entity.getCode(),entity.getVersion());
                // Rebuilds the download entity the same way UpdateAppPresenter does, so the app
                // status can be computed for this entry.
                PhrikeAppEntity phrikeAppEntity = PhrikeEntities.getOrCreateEntity(PhrikeManager.getInstance(), entity.getId(), entity.getDownurl(), entity.getReurl(), entity.getReurl2(), entity.getContentLength(), entity.getMd5v(), entity.getPackname(), entity.getCode(), entity.getTitle(), entity.getIconLong(), entity.getVersion());
                appDownloadComb.setAppEntity(phrikeAppEntity);
                // Status code 12 logs an "open" action and launches the package. Any other status,
                // or any exception while checking, routes to the entry's jump link instead.
                if (appDownloadComb.getEmAppStatusType().getCode() == 12) {
                    SpiderBuild build = SpiderBuild.builder();
                    build.param("model", "dbstore_app_action");
                    build.param("function", "app");
                    build.param("action", "open");
                    build.param("packagename", entity.getPackname());
                    build.param("source", "2");
                    SpiderBuildReporter.getInstance().submitBuild(build);
                    CarpoCreator.getInstance().openApp(AppConfig.getInstance().getApplication(), entity.getPackname());
                } else {
                    LinkRouter.route(AppConfig.getInstance().getApplication(), entity.getJumpConfig().getLink());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LinkRouter.route(AppConfig.getInstance().getApplication(), entity.getJumpConfig().getLink());
            }
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Holds one grid cell's views and draws its download or update state and its focus effect.
     */
    public static class UpdateAppViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        public ASImageView iconView;
        public ASTextView nameView;
        private ShadowLayout shadowLayout;
        private ASTextView tagView;
        public CircleProgressView progressView;

        public UpdateAppViewHolder(View itemView) {
            super(itemView);
            shadowLayout = itemView.findViewById(R.id.item_update_app_shadow_layout);
            iconView = itemView.findViewById(R.id.item_update_app_icon);
            tagView = itemView.findViewById(R.id.item_update_app_tag);
            nameView = itemView.findViewById(R.id.item_update_app_name);
            progressView = (CircleProgressView) itemView.findViewById(R.id.item_update_progress_pb);

            // The tag's corner value is a scaled 16 only when blur is enabled; otherwise 0 is
            // passed.
            int scalCorner = 0;
            if (ImageLoader.isBlurEnabled()) {
                scalCorner = ResourceUtils.scaleWidth(16);
            }
            tagView.setBackground(DrawableUtils.createGradientDrawable(itemView.getContext().getResources().getColor(R.color.color_4c8ad9), itemView.getContext().getResources().getColor(R.color.color_4c8ad9), 0, scalCorner, 0, scalCorner));
            shadowLayout.setRect(true);
            itemView.setOnFocusChangeListener(this);
        }

        public void bindDownloadProgress(PhrikeAppEntity appEntity) {
            if (appEntity==null) return;
            progressView.setVisibility(View.VISIBLE);
            // Progress is drawn against a maximum of 100, and the float progress is truncated to
            // int before updateProgress.
            progressView.setMax(100);
            DownloadStatus status = appEntity.getDownloadStatus();
            switch (status) {
                // Idle, error, cancelled and pauseding hide the ring; paused, waiting, downloading
                // and resumed show it with the current progress.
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
                    float p = appEntity.getDownloadProgress();
                    progressView.updateProgress((int) p, status);
                    break;
                // A completed download updates the ring once, then shows the tag and hides the
                // ring, so only the tag stays visible.
                case completed:
                    progressView.setVisibility(View.VISIBLE);
                    float percent = appEntity.getDownloadProgress();
                    progressView.updateProgress((int) percent, status);
                    tagView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Applies the same two checks as UpdateAppPresenter.needsUpdate in the same order, so the
         * entries sorted to the front are the ones that show a tag. A finished download shows the
         * downloaded text, an available update shows the update text, and anything else shows no
         * tag.
         */
        public void bindStatus(PhrikeAppEntity phrikeAppEntity,UpdateEntity appEntity) {
            if (phrikeAppEntity != null && phrikeAppEntity.getDownloadStatus() == DownloadStatus.completed) {
                tagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                tagView.setText(R.string.update_no_app_update_downloaded);
            } else if (appEntity != null && PackageHelper.getAppStatus(appEntity.getPackname(), 1, appEntity.getVersion()) == RankApp.AppStatus.update) {
                tagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                tagView.setText(R.string.update_one_key_update);
            } else {
                tagView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus recolors the name, marks the ring focused, scales the cell to 1.1,
            // shows the shadow and starts the marquee. Losing focus undoes each step, so the two
            // branches must stay paired.
            if (hasFocus) {
                nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.home_tab_selected_bg));
                progressView.setFocus(true);
                AnimationUtils2.scaleInTo(v, 1.1f);
                shadowLayout.setShadowVisible(true);
                nameView.startMarquee();
            } else {
                nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.update_item_unfocus));
                progressView.setFocus(false);
                AnimationUtils2.scaleOutTo(v, 1.1f);
                shadowLayout.setShadowVisible(false);
                nameView.stopMarquee();
            }
        }
    }
}
