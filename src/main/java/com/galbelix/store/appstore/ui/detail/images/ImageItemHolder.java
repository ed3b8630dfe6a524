/*
 * Binds one screenshot thumbnail into an ImageItemView. On click, it reports a preview and opens a
 * ThumbnailDialog over all the row's large images, starting at the clicked one. The row shows the
 * small picture, while the big pictures are collected only at click time from the shared inner
 * adapter that ImageFeedHolder fills.
 */
package com.galbelix.store.appstore.ui.detail.images;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.detail.thumbnail.ThumbnailDialog;
import com.galbelix.store.appstore.ui.detail.view.ImageItemView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemImage;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情展示项
 * 负责刷新{@link ImageItemView}的数据
 */
public class ImageItemHolder extends SeizeViewHolder implements FocusableItemView.ItemClickListener {
    private FocusFilterAdapter<AppDetailItemImage> dataList;

    private String appName;
    private String packageName;

    public ImageItemHolder(String appName, String packageName, ViewGroup parent, FocusFilterAdapter<AppDetailItemImage> dataList) {
        super(new ImageItemView(parent.getContext()));
        this.dataList = dataList;
        this.appName = appName;
        this.packageName = packageName;
        ((ImageItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        // A missing item returns early and leaves the previous thumbnail shown.
        AppDetailItemImage data = dataList.getItemOrNull(seizePosition.getSubSourcePosition());
        if (data == null) {
            return;
        }
        ((ImageItemView) itemView).setData(data.getSmallRecPic());
    }

    @Override
    public void onItemClick(View v) {
        // A click when the holder has no current position does nothing.
        XFuncUtils.ifNotNull(getSeizePosition(), this::onPreviewClick);
    }

    private void onPreviewClick(SeizePosition seizePosition) {
        AppDetailItemImage data = dataList.getItemOrNull(seizePosition.getSubSourcePosition());
        if (data == null) {
            return;
        }
        // The preview report is sent before the dialog opens.
        reportPreview(data);
        // Big image URLs are built from the whole list in order, so the clicked position indexes
        // the same image. For example, clicking the third of five thumbnails opens the dialog at
        // index 2 of five big images.
        List<AppDetailItemImage> all = dataList.getList();
        List<String> bigImgList = new ArrayList<>();
        for (AppDetailItemImage image : all) {
            bigImgList.add(image.getBigRecPic());
        }
        ThumbnailDialog.show4(itemView.getContext()).bindData(seizePosition.getSubSourcePosition(), bigImgList);
        FlurryAgent.logEvent("Detail_Preview");
    }

    private void reportPreview(AppDetailItemImage data) {
        SpiderBuild build = SpiderBuild.builder();

        build.param("current_packagename", packageName);
        build.param("current_app_name", appName);
        // model_position is fixed at "2" for this row instead of being computed as in the
        // recommend row.
        build.param("model_position", "2");
        build.param("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));
        build.param("model", "dbstore_detail_page");
        build.param("function", "detail_preview");

        // Only a click is recorded here; no impression is reported when an image binds.
        build.click();

        SpiderBuildReporter.getInstance().submitBuild(build);

    }
}
