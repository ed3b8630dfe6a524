/*
 * Binds one entry of a category listing to a four-title card view in a recycler. Each bind reports
 * a "show" statistic, and a click reports a "click" statistic before following the entry's jump
 * link. The entry is taken from the shared FocusFilterAdapter by the holder's sub-source position.
 * Binding sets the card's data, the transition callback loads the picture, and recycling clears
 * it. The entity and position from the last lookup are kept in fields, so the click handler and
 * the statistic builder use whatever was bound last.
 */
package com.galbelix.store.appstore.ui.specific.category;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.view.SpecialCommonFourTitleItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryItemListEntity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SpecificCategoryItemPresenter extends TransitionViewHolder
        implements FocusableItemView.ItemClickListener {
    private FocusFilterAdapter<SpecificCategoryItemListEntity> dataSource;
    private SpecialCommonFourTitleItemView itemView;
    private SpecificCategoryItemListEntity currentEntity;
    /**
     * Sub-source position from the last bind; reportItemStat splits it into a row and a column.
     */
    private int selectedPosition;
    private String menuId;
    private String menuName;

    public SpecificCategoryItemPresenter(String menuId, String menuName, ViewGroup parent, FocusFilterAdapter<SpecificCategoryItemListEntity> dataSource) {
        super(new SpecialCommonFourTitleItemView(parent.getContext()));
        this.dataSource = dataSource;
        this.menuName = menuName;
        this.menuId = menuId;
        this.itemView = (SpecialCommonFourTitleItemView) super.itemView;
        this.itemView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder itemData, SeizePosition seizePosition) {
        selectedPosition = seizePosition.getSubSourcePosition();
        currentEntity = dataSource.getItemOrNull(selectedPosition);

        if (currentEntity == null) return;
        reportItemStat(currentEntity, true);
        itemView.setData(currentEntity);
    }


    private void reportItemStat(SpecificCategoryItemListEntity currentEntity, boolean isShow) {
        SpiderBuild build = SpiderBuild.builder();
        build.param("menu_id", menuId);
        build.param("menu_name", TextUtils.isEmpty(menuName) ? "" : menuName);
        // The position is split as if every row holds four items: position 9 gives model_position
        // 2 and content_position 1.
        build.param("model_position", String.valueOf(selectedPosition / 4));
        build.param("content_position", String.valueOf(selectedPosition % 4));
        build.param("model", "dbstore_sec_nav");
        build.param("function", "sec_nav");
        // cid is "1" when the entry has no package name and "0" otherwise; is_install on the next
        // line is "0" for an installed package and "1" otherwise.
        build.param("cid", TextUtils.isEmpty(currentEntity.getPackagename())?"1":"0");
        build.param("is_install", PackageHelper.isInstalled(currentEntity.getPackagename()) ? "0" : "1");
        build.param("content_name", currentEntity.getTitle());
        if (!TextUtils.isEmpty(currentEntity.getPackagename()))
            build.param("packagename", currentEntity.getPackagename());
        build.param("content_id", "" + currentEntity.getId());

        // Impressions go through sendDb and then show, while clicks only mark click; both paths
        // are submitted through the same reporter.
        if (isShow) {
            build.sendDb();
            build.show();
        }else{
            build.click();
        }
        SpiderBuildReporter.getInstance().submitBuild(build);

    }

    @Override
    public void onStartTransition(SeizeViewHolder itemData, SeizePosition seizePosition) {
        // Looks the entity up again rather than reusing onBindData's result, so the image matches
        // the position being transitioned; a missing entry leaves the view's current image
        // untouched.
        currentEntity = dataSource.getItemOrNull(seizePosition.getSubSourcePosition());

        if (currentEntity == null) return;
        itemView.loadImage(currentEntity.getPic());
    }


    @Override
    public void onItemClick(View v) {
        // Clicks with no bound entity or no jump config do nothing, so no click statistic is sent
        // for them.
        if (currentEntity != null && currentEntity.getJumpConfig() != null) {
            reportItemStat(currentEntity, false);
            LinkRouter.route(v.getContext(), currentEntity.getJumpConfig().getLink());
        }
    }


    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clears the image after the base recycle, so a reused view does not show the previous
        // entry's picture before the next transition loads one.
        itemView.clearImage();
    }
}
