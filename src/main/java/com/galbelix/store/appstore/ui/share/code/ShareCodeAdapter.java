/*
 * Binds a list of share items to grid cells on a D-pad driven screen. Each cell shows the item's
 * title and icon, then either an installed tag or the download progress read from PhrikeManager,
 * and passes clicks and edge key presses to a callback. onCreateViewHolder registers the adapter
 * as each cell's click and key listener, and the holder handles its own focus styling.
 * onBindViewHolder stores the adapter position as the cell's view tag, and onKey reads that tag
 * back to tell first/last-item and row-edge presses apart. setSpanCount must be given the grid's
 * column count before any left/right key arrives, because onKey takes the index modulo it.
 */
package com.galbelix.store.appstore.ui.share.code;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.appstore.ui.share.vm.ShareItemEntityVM;
import com.galbelix.store.appstore.ui.update.view.ShareCircleProgressView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ViewUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareItemEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.util.StringUtils;

import java.util.List;

public class ShareCodeAdapter extends RecyclerView.Adapter<ShareCodeAdapter.ShareCodeViewHolder> implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener {


    /**
     * The same list reference is returned by getItems; a null list makes getItemCount report zero
     * rows.
     */
    private List<ShareItemEntityVM> items;
    private UpdateItemCallback itemClickListener;
    /**
     * Column count of the hosting grid, used only by onKey to find row edges; it must be nonzero
     * before a horizontal key is handled.
     */
    private int spanCount;

    public ShareCodeAdapter(List<ShareItemEntityVM> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<ShareItemEntityVM> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ShareCodeViewHolder holder, int position) {
        VM vm = items.get(position);
        // A null entry skips all binding, but the position tag below is still set so key handling
        // keeps working on that cell.
        if (vm != null) {
            holder.nameView.setText(((ShareItemEntity) vm.getModel()).getTitle());
            // A non-empty icon URL uses the network image view; otherwise the local icon keeps the
            // default background assigned in onCreateViewHolder.
            if (!StringUtils.isEmpty(((ShareItemEntity) vm.getModel()).getIcon())) {
                ImageLoader.loadPlaceholder(((ShareItemEntity) vm.getModel()).getIcon(), holder.netIcon);
                ViewUtils.show(holder.netIcon);
                ViewUtils.hide(holder.icon);
            } else {
                ViewUtils.show(holder.icon);
                ViewUtils.hide(holder.netIcon);
            }
            // Installed status is checked first and takes priority, so an installed package never
            // shows download progress even if a download record exists.
            if (PackageHelper.isInstalled(((ShareItemEntity) vm.getModel()).getPackname())) {
                holder.tagView.setVisibility(View.VISIBLE);
                // Corners stay square unless blur is enabled, in which case a scaled radius of 16
                // is applied.
                int radius = 0;
                if (ImageLoader.isBlurEnabled()) {
                    radius = ResourceUtils.scaleWidth(16);
                }
                holder.tagView.setBackground(DrawableUtils.createGradientDrawable(holder.tagView.getContext().getResources().getColor(R.color.update_item_tag_bg_start),
                        holder.tagView.getContext().getResources().getColor(R.color.update_item_tag_bg_end), 0, radius, 0, radius));
                holder.tagView.setText(holder.tagView.getContext().getResources().getString(R.string.already_install));
                holder.progressView.setVisibility(View.GONE);
            } else {
                // Both the tag and the progress ring are hidden first so a recycled holder drops
                // the state of its previous item; updateDownloadState shows whichever applies.
                holder.tagView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                try {
                    // The download record is looked up by the item id as a string; no record
                    // leaves both views hidden, and a DownloadException is only logged.
                    PhrikeAppEntity item = PhrikeManager.getInstance().getEntity(String.valueOf(((ShareItemEntity) vm.getModel()).getId()));
                    if (item != null) {
                        holder.updateDownloadState(item);
                    }
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
            }
        }
        // The position tag is what onKey casts back to int, so it must be set on every bind,
        // including after recycling.
        holder.itemView.setTag(position);
    }

    @Override
    public ShareCodeViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_share_code, group, false);
        ShareCodeViewHolder holder = new ShareCodeViewHolder(view);
        // Click and key events go to the adapter, which forwards them to itemClickListener; focus
        // changes are handled by the holder instead.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnKeyListener(this);
        // This initial background matches the holder's unfocused style so a cell looks the same
        // before its first focus change.
        holder.rootView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(group.getContext(), R.color.setting_item_bg), GlideDefaults.getBlurRadius()));
        holder.icon.setBackgroundResource(R.drawable.share_icon_app_nor);
        return holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    public void setOnItemClickListener(UpdateItemCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSpanCount(int count) {
        spanCount = count;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no callback is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are examined; key-up and unhandled cases return false so the grid's
        // normal focus movement runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int index = (int) v.getTag();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With spanCount 4: index 0 shakes; indices 4 and 8 (column 0) go to the
                    // callback; index 5 returns false and focus moves left normally. The index-0
                    // test runs first, so the very first item shakes instead of reaching the
                    // callback.
                    if (index == 0) {
                        AnimationUtils2.shakeX(v);
                        return true;
                    } else if (index % spanCount == 0) {
                        // If no callback is set, the row-edge press falls through to false and
                        // default handling.
                        if (itemClickListener != null) {
                            itemClickListener.onItemKey(v, keyCode, event);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The last item shakes whatever its column; with spanCount 4, indices 3 and 7
                    // satisfy 3 % 4 == 3 and go to the callback.
                    if (index == items.size() - 1) {
                        AnimationUtils2.shakeX(v);
                        return true;
                    } else if (index % spanCount == (spanCount - 1)) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemKey(v, keyCode, event);
                            return true;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Holds the cell's views and switches their styling when the cell gains or loses focus.
     */
    public static class ShareCodeViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        private ASView rootView;
        public ASImageView icon;
        public ASImageView netIcon;
        public ASTextView tagView;
        public ASTextView nameView;
        public ShareCircleProgressView progressView;
        private ShadowLayout shadowLayout;

        public ShareCodeViewHolder(View itemView) {
            super(itemView);
            ASRelativeLayout root = itemView.findViewById(R.id.item_share_code_root);
            shadowLayout = itemView.findViewById(R.id.item_share_code_shadow_layout);
            rootView = itemView.findViewById(R.id.item_share_code_rl);
            icon = itemView.findViewById(R.id.item_share_code_icon);
            netIcon = itemView.findViewById(R.id.item_share_code_net_icon);
            tagView = itemView.findViewById(R.id.item_share_code_tag);
            nameView = itemView.findViewById(R.id.item_share_code_name);
            progressView = itemView.findViewById(R.id.item_share_code_progress_pb);
            // Default tag background with scaled corners of 8; the installed and downloaded paths
            // replace it with the blur-dependent gradient.
            tagView.setBackground(DrawableUtils.createGradientDrawable(ResourceUtils.getColor2(tagView.getContext(), R.color.share_item_tag_bg_start),
                    ResourceUtils.getColor2(tagView.getContext(), R.color.share_item_tag_bg_end), 0, 0, ResourceUtils.scaleWidth(8),
                    ResourceUtils.scaleWidth(8)));
            // The holder, not the adapter, receives focus changes for the cell.
            itemView.setOnFocusChangeListener(this);
            shadowLayout.setRect(true);
        }

        /**
         * Turns a download record into the progress ring's state, or into a downloaded tag once it
         * has completed.
         */
        public void updateDownloadState(PhrikeAppEntity model) {
            if (model == null) {
                return;
            }
            // The maximum is 100, so the record's progress is treated as a percentage and
            // truncated by the int cast, e.g. 57.9 becomes 57.
            progressView.setVisibility(View.VISIBLE);
            progressView.setMax(100);
            DownloadStatus status = model.getDownloadStatus();
            switch (status) {
                case idle:
                case cancelled:
                case error:
                case pauseding:
                    // States with no active transfer hide the ring.
                    progressView.setVisibility(View.GONE);
                    break;
                case waiting:
                case downloading:
                case resumed:
                case paused:
                    // Active or paused transfers keep the ring visible and pass the status along
                    // so the ring can draw it differently.
                    progressView.setVisibility(View.VISIBLE);
                    float progress = model.getDownloadProgress();
                    progressView.updateProgress((int) progress, status);
                    break;
                case completed:
                    // The final progress is pushed before the ring is hidden, then the tag is
                    // shown with the downloaded text and the same gradient as the installed tag.
                    progressView.setVisibility(View.VISIBLE);
                    progress = model.getDownloadProgress();
                    progressView.updateProgress((int) progress, status);
                    //已下载
                    progressView.setVisibility(View.GONE);
                    tagView.setVisibility(View.VISIBLE);
                    int radius = 0;
                    if (ImageLoader.isBlurEnabled()) {
                        radius = ResourceUtils.scaleWidth(16);
                    }
                    tagView.setBackground(DrawableUtils.createGradientDrawable(tagView.getContext().getResources().getColor(R.color.update_item_tag_bg_start),
                            tagView.getContext().getResources().getColor(R.color.update_item_tag_bg_end), 0, radius, 0, radius));
                    tagView.setText(tagView.getContext().getResources().getString(R.string.update_no_app_update_downloaded));
                    break;
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The two branches mirror each other (background, icon, text colour, 1.2 scale,
            // shadow, marquee), so a recycled view always ends in a consistent state; any change
            // to one branch must be matched in the other.
            if (hasFocus) {
                rootView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(rootView.getContext(), R.color.home_title_view_bg), GlideDefaults.getBlurRadius()));
                icon.setBackgroundResource(R.drawable.share_icon_app_foc);
                nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.home_tab_selected_bg));
                progressView.setFocus(true);
                AnimationUtils2.scaleInTo(v, 1.2f);
                shadowLayout.setShadowVisible(true);
                nameView.startMarquee();
            } else {
                rootView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(rootView.getContext(), R.color.setting_item_bg), GlideDefaults.getBlurRadius()));
                icon.setBackgroundResource(R.drawable.share_icon_app_nor);
                nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.update_item_unfocus));
                progressView.setFocus(false);
                AnimationUtils2.scaleOutTo(v, 1.2f);
                shadowLayout.setShadowVisible(false);
                nameView.stopMarquee();
            }
        }
    }
}
