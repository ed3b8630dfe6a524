/*
 * Grid cell for one downloaded APK, driven by remote-control keys. When a transition starts it
 * binds an ApkBean to an ApkItemView. Key events open an ApkActionDialog either on a long press of
 * the confirm key or on the menu key. A short press of the confirm key counts as a click. A click
 * installs the file if it is still on disk and reports the click. The repeating flag ties each
 * confirm key down to its matching key up.
 */
package com.galbelix.store.appstore.ui.apk;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.KeyEventUtils;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.io.File;
import java.util.List;

public class ApkItemHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener, FocusableItemView.ItemKeyListener {

    private ApkAdapter adapter;
    private ApkItemView contentView;
    private ApkBean entity;
    private ApkActionDialog.ApkActionListener actionListener;

    public ApkItemHolder(ViewGroup parent, ApkAdapter adapter, ApkActionDialog.ApkActionListener actionListener) {
        super(new ApkItemView(parent.getContext()));
        this.adapter = adapter;
        contentView = (ApkItemView) itemView;
        contentView.setOnBaseItemViewKeyListener(this);
        this.actionListener = actionListener;

    }

    /**
     * Set on each confirm key down. A true value means the dialog already opened for this press,
     * so the following key up clears the flag instead of also firing a click.
     */
    boolean repeating;

    @Override
    public boolean onItemKey(View v, KeyEvent event) {
        int index = getSeizePosition().getSubSourcePosition();
        // Example for the row check below: with 14 items, (13 / 4) * 4 - 1 = 11, so indexes 12 and
        // 13 count as last-row items.
        List<ApkBean> entityList = adapter.getList();
        // true when the item lies in the last row of the four-column grid, beyond the first rows
        boolean lastRowItem = index > 8 && ((entityList.size() - 1) / 4) * 4 - 1 < index;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // a long press on the confirm key opens the action dialog
                    repeating = event.getRepeatCount() != 0;
                    if (repeating) {
                        // Same dialog as the menu key opens, differing only in the last
                        // constructor flag.
                        new ApkActionDialog(v.getContext(), actionListener, entity, lastRowItem, true).showAt(contentView.iconView);
                        return true;
                    }

                    break;
                }
                case KeyEvent.KEYCODE_MENU: {
                    new ApkActionDialog(v.getContext(), actionListener, entity, lastRowItem, false).showAt(contentView.iconView);
                    return true;
                }
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP && KeyEventUtils.isConfirmKey(event.getKeyCode())) {
            if (!repeating) {
                onItemClick(v);
                return true;
            } else {
                repeating = false;
            }
        }
        return false;
    }

    /**
     * Left empty; binding happens in onStartTransition.
     */
    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition positions) {
    }

    @Override
    public void onStartTransition(SeizeViewHolder viewHolder, SeizePosition seizePosition) {
        // A null item for this position returns before binding, so the view keeps whatever it
        // showed before.
        entity = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (entity == null) {
            return;
        }
        contentView.bindData(entity);
    }

    @Override
    public void onItemClick(View v) {
        // The install step is skipped when the file is gone, but the click is still reported.
        PhrikeAppEntity app = entity.getPhrikeAppEntity();
        String filePath = app.getDownloadFilePath();
        if (new File(filePath).exists()) {
            CarpoCreator.getInstance().install(v.getContext(),
                    app.getDownloadId(), app.getDownloadFilePath(), app.getPackageName());
        }
        // Click report with a fixed model and action plus the app's package name, display name and
        // md5.
        SpiderBuild build = SpiderBuild.builder();
        build.param("model", "dbstore_app_action");
        build.param("packagename", app.getPackageName());
        build.param("app_name", app.getAppName());
        build.param("md5", app.getMd5());
        build.param("action", "click");
        SpiderBuildReporter.getInstance().submitBuild(build);
    }
}
