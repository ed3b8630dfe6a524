/*
 * Binds one cell of the update grid to an UpdateEntity and turns remote-control input on that cell
 * into app actions. onStartTransition takes the entity for the cell's position from
 * UpdateListAdapter, stores it in selectedEntity and hands it to UpdateItemView. The click, key
 * and dialog handlers then act on that stored entity. A short confirm press opens the app, while a
 * held confirm key or the menu key opens an AppActionDialog whose open, update and delete
 * callbacks come back here. Each action handler submits a SpiderBuild report tagged
 * dbstore_app_action with source 2 and, on its normal path, logs a Flurry event.
 */
package com.galbelix.store.appstore.ui.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.KeyEventUtils;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.util.Md5Utils;
import com.galbelix.store.provider.util.StringUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.util.List;

public class UpdateItemPresenter extends TransitionViewHolder
        implements FocusableItemView.ItemClickListener, FocusableItemView.ItemKeyListener, AppActionDialog.AppActionListener {

    /**
     * Typed reference to the holder's own item view, taken from super.itemView in the constructor.
     */
    private UpdateItemView itemView;
    private UpdateListAdapter listAdapter;
    private UpdateItemCallback updateListener;
    /**
     * Entity bound at the last onStartTransition, possibly null; the reports, dialogs and progress
     * refreshes all read it.
     */
    private UpdateEntity selectedEntity;
    /**
     * Set by a confirm-key press on this cell; a release only counts as a click while it is set.
     */
    boolean keyDown;
    /**
     * True when the confirm key's down event is a repeat, meaning the key is held; the following
     * release then does not click.
     */
    boolean longPressed;

    /**
     * Builds its own UpdateItemView from the parent's context and registers itself for that view's
     * key events. The adapter supplies entities by position, and the callback receives update
     * requests.
     */
    public UpdateItemPresenter(ViewGroup parent, UpdateListAdapter listAdapter, UpdateItemCallback listener) {
        super(new UpdateItemView(parent.getContext()));
        this.listAdapter = listAdapter;
        this.updateListener = listener;
        this.itemView = (UpdateItemView) super.itemView;
        itemView.setOnBaseItemViewKeyListener(this);
    }

    /**
     * Left empty because the entity is bound in onStartTransition instead.
     */
    @Override
    public void onBindData(SeizeViewHolder adapter, SeizePosition seizePosition) {

    }

    @Override
    public void onStartTransition(SeizeViewHolder adapter, SeizePosition seizePosition) {
        // The entity is looked up by sub-source position in the adapter's own list. A null result
        // is still stored, so later handlers see no selection.
        UpdateEntity entity = listAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        selectedEntity = entity;
        if (selectedEntity == null) {
            return;
        }
        itemView.bindEntity(selectedEntity);
    }

    /**
     * 打开应用
     */
    private void openUpdateApp(View view, SeizePosition seizePosition) {
        // Acts only when the cell's entity exists and carries a jump config; the report and the
        // launch then use selectedEntity. If reporting, launching or logging throws, the entity's
        // jump link is routed instead, so the click still leads somewhere.
        UpdateEntity updateEntity = listAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (updateEntity != null) {
            if (updateEntity.getJumpConfig() != null) {
                try {
                    SpiderBuild builder = SpiderBuild.builder();
                    builder.param("model", "dbstore_app_action");
                    builder.param("function", "app");
                    // A click on the cell reports action update, while the dialog's open callback
                    // reports action open.
                    builder.param("action", "update");
                    builder.param("packagename", selectedEntity.getPackname());
                    builder.param("app_name", selectedEntity.getTitle());
                    builder.param("md5", selectedEntity.getMd5v());
                    builder.param("source", "2");
                    SpiderBuildReporter.getInstance().submitBuild(builder);
                    CarpoCreator.getInstance().openApp(view.getContext(), selectedEntity.getPackname());
                    FlurryAgent.logEvent("MyApp_Open");
                } catch (Exception e) {
                    e.printStackTrace();
                    LinkRouter.route(view.getContext(), selectedEntity.getJumpConfig().getLink());
                }
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        XFuncUtils.ifNotNull(getSeizePosition(), seizePosition -> openUpdateApp(v, seizePosition));
    }

    @Override
    public void onOpen(UpdateEntity updateEntity) {
        // Does nothing when no entity is bound. The app is launched with the application context
        // rather than a view's context. Any exception in reporting or launching falls back to
        // routing the entity's jump link.
        if (selectedEntity != null) {
            try {
                SpiderBuild builder = SpiderBuild.builder();
                builder.param("model", "dbstore_app_action");
                builder.param("function", "app");
                builder.param("action", "open");
                builder.param("packagename", selectedEntity.getPackname());
                builder.param("app_name", selectedEntity.getTitle());
                builder.param("md5", selectedEntity.getMd5v());
                builder.param("source", "2");
                SpiderBuildReporter.getInstance().submitBuild(builder);

                Context application = AppConfig.getInstance().getApplication();
                CarpoCreator.getInstance().openApp(application, selectedEntity.getPackname());
                FlurryAgent.logEvent("MyApp_Open");
            } catch (Exception e) {
                e.printStackTrace();
                LinkRouter.route(AppConfig.getInstance().getApplication(), selectedEntity.getJumpConfig().getLink());
            }
        }
    }

    @Override
    public void onUpdate(UpdateEntity update) {
        // The callback is optional; with none set, only the report and the Flurry event are
        // produced. The report's package, title and md5 come from selectedEntity, not from the
        // update argument.
        if (updateListener != null) {
            updateListener.showUpdate(update);
        }
        SpiderBuild builder = SpiderBuild.builder();
        builder.param("model", "dbstore_app_action");
        builder.param("function", "app");
        builder.param("action", "update");
        builder.param("packagename", selectedEntity.getPackname());
        builder.param("app_name", selectedEntity.getTitle());
        builder.param("md5", selectedEntity.getMd5v());
        builder.param("source", "2");
        SpiderBuildReporter.getInstance().submitBuild(builder);
        FlurryAgent.logEvent("MyApp_Update");
    }

    @Override
    public void onDelete(UpdateEntity delete) {
        SpiderBuild builder = SpiderBuild.builder();
        builder.param("model", "dbstore_app_action");
        builder.param("function", "app");
        builder.param("action", "uninstall_btn");
        builder.param("packagename", selectedEntity.getPackname());
        builder.param("app_name", selectedEntity.getTitle());
        builder.param("md5", selectedEntity.getMd5v());
        builder.param("source", "2");
        SpiderBuildReporter.getInstance().submitBuild(builder);
        // The uninstall id is the download id when that is non-empty, and otherwise the md5 of the
        // download file path. For example, an entity with an empty download id is uninstalled
        // under Md5Utils.md5 of its file path.
        PhrikeAppEntity phrikeAppEntity = delete.getAppEntity();
        Context application = AppConfig.getInstance().getApplication();
        CarpoCreator.getInstance().uninstall(application,
                StringUtils.isEmpty(phrikeAppEntity.getDownloadId()) ? Md5Utils.md5(phrikeAppEntity.getDownloadFilePath()) : phrikeAppEntity.getDownloadId(),
                phrikeAppEntity.getPackageName(),
                false);
        FlurryAgent.logEvent("MyApp_Uninstall");
    }

    /**
     * Passes fresh download state to the view, which shows it against the bound entity; nothing
     * happens while there is no item view.
     */
    public void refreshDownloadStatus(PhrikeAppEntity appEntity) {
        if (null != this.itemView) {
            this.itemView.updateProgress(appEntity, selectedEntity);
        }
    }

    @Override
    public boolean onItemKey(View v, KeyEvent event) {
        // The last-row test below assumes four items per row.
        int pressedSubSourcePosition = getSeizePosition().getSubSourcePosition();
        List<UpdateEntity> updateEntitys = listAdapter.getList();
        /**
         * true:最后一行
         */
        boolean isLastLine = false;
        // ((size - 1) / 4) * 4 is the index of the first item in the last group of four, so the
        // test holds from that index on, but never for positions 0 to 8. Example: 14 items gives
        // 12 - 1 = 11, so positions 12 and 13 are last-line. With 10 items the bound is 7, but
        // only position 9 qualifies because of the > 8 check.
        if (pressedSubSourcePosition > 8 && ((updateEntitys.size() - 1) / 4) * 4 - 1 < pressedSubSourcePosition) {
            isLastLine = true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    keyDown = true;
                    // A non-zero repeat count means the key is held. Each such repeat opens the
                    // dialog with true as its last argument and returns true, so the event counts
                    // as handled.
                    longPressed = event.getRepeatCount() != 0;
                    if (longPressed) {
                        new AppActionDialog(v.getContext(),
                                this,
                                selectedEntity,
                                isLastLine,
                                true)
                                .showAt(itemView.icon);
                        return true;
                    }
                    break;
                // The menu key opens the same dialog straight away, with false as its last
                // argument, whatever the repeat count.
                case KeyEvent.KEYCODE_MENU:
                    new AppActionDialog(v.getContext(),
                            this,
                            selectedEntity,
                            isLastLine,
                            false)
                            .showAt(itemView.icon);
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && KeyEventUtils.isConfirmKey(event.getKeyCode())) {
            // keyDown keeps a release whose press did not reach this cell from clicking. After a
            // long press both longPressed and keyDown are cleared.
            if (!longPressed && keyDown) {
                keyDown = false;
                onItemClick(v);
                return true;
            } else {
                longPressed = false;
                keyDown = false;
            }
        }
        // Returning false leaves other keys, and a plain confirm press's down event, to default
        // handling.
        return false;
    }
}
