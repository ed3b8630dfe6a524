/*
 * Shows a dialog about a local file with its name, a type-based icon, a type and size line, and a
 * horizontal list of recommended apps. Callers supply data through setData before show, because
 * onCreate reads the entity and the file to fill the views. Each list row is a RecommendItemHolder
 * that gets this dialog and the file; when tapped, it reads isSelected to decide whether to save
 * the chosen app as the default for the file's MIME type. The set-default view toggles that flag
 * and swaps its check icon and colours as focus moves.
 */
package com.galbelix.store.appstore.ui.remote.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.remote.view.ThumbnailImageWorker;
import com.galbelix.store.appstore.ui.remote.view.UploadFileIconTile;
import com.galbelix.store.appstore.util.FileTypeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;
import com.galbelix.store.provider.util.FileUtils;

import java.io.File;

public class RecommendDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Feeds the recommendation list; it is attached to the recycler view but wrapped by a
     * TransitionScrollHelper that acts as the list's adapter.
     */
    private GridItemAdapter<OpenRecommendResponse.RecommendEntity.RecommendData> recommendAdapter;
    private ASHorizontalRecyclerView recommendList;
    private ASView bgView2;
    private UploadFileIconTile appIcon;
    private ASTextView appName, appDescription, openTip;
    private ASTextView setDefaultView;

    private OpenRecommendResponse.RecommendEntity recommendEntity;
    private File file;
    /**
     * Set-as-default toggle state, flipped only by clicks on the set-default view and read by the
     * item holders when an app is picked.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public RecommendDialog(Context context) {
        super(context);
    }

    /**
     * Sets data before show so that onCreate, triggered by show, already sees the entity and the
     * file.
     */
    public static RecommendDialog showRecommend(Context context, OpenRecommendResponse.RecommendEntity recommendEntity,
                                                File file) {
        RecommendDialog dialog = new RecommendDialog(context);
        dialog.setKeepBackground(false);
        dialog.setData(recommendEntity, file);
        dialog.show();
        return dialog;
    }

    /**
     * Must run before the dialog is first shown; values set later are not pushed into views that
     * onCreate has already filled.
     */
    public void setData(OpenRecommendResponse.RecommendEntity recommendEntity, File file) {
        this.file = file;
        this.recommendEntity = recommendEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_recommend);
        initViews();
    }

    /**
     * Finds the views, styles the set-default toggle and background panel, builds the
     * recommendation list, then fills it from the entity and the file that setData stored.
     */
    private void initViews() {
        bgView2 = findViewById(R.id.bg_view);
        recommendList = findViewById(R.id.recommend_content_rv);
        appIcon = findViewById(R.id.app_icon);
        appName = findViewById(R.id.app_name);
        appDescription = findViewById(R.id.app_des);
        openTip = findViewById(R.id.open_tip);
        setDefaultView = findViewById(R.id.set_default);
        setDefaultView.setOnClickListener(this);
        setDefaultView.setOnFocusChangeListener(this);
        setDefaultView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        bgView2.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(16)));

        recommendList.setItemSpacing(ResourceUtils.scaleWidth(35));

        // 配置热门app列表
        recommendAdapter = new GridItemAdapter<>();
        // Every item reports the same view type, so the one factory registered below builds every
        // row.
        recommendAdapter.setItemViewTypeGetter(data -> -214340);
        // Captured here because inside the anonymous factory, this refers to the factory, not the
        // dialog.
        RecommendDialog dialog = this;
        recommendAdapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                // The file field is read each time a holder is created, which happens after
                // setData has stored it.
                return new RecommendItemHolder(parent, recommendAdapter, dialog, file);
            }
        });
        // Tracking is enabled on the helper, and the helper rather than the grid adapter becomes
        // the recycler view's adapter.
        TransitionScrollHelper helper = TransitionScrollHelper.create(recommendAdapter);
        helper.setTrackingEnabled(true);
        recommendAdapter.attachToRecyclerView(recommendList);
        recommendList.setAdapter(helper);

        // With recommendations present the set-default toggle is hidden, so it cannot be clicked
        // and selected stays false.
        if (recommendEntity != null){
            openTip.setText(R.string.open_file_tip);
            setDefaultView.setVisibility(View.GONE);
            recommendAdapter.setList(recommendEntity.getList());
            recommendAdapter.notifyDataSetChanged();
        }
        // Name and file details are filled only when a file was supplied; updateFileInfo relies on
        // it being non-null.
        if (file != null) {
            appName.setText(file.getName());
            updateFileInfo();
        }
    }

    /**
     * Picks the icon and a description of the form type label, six spaces, the size label, a
     * full-width colon, and the formatted size. Image and video try a thumbnail with a placeholder
     * fallback; document and audio use fixed icons; anything else, or any throwable, gets the
     * unknown icon and the generic type label.
     */
    private void updateFileInfo() {
            try {
                appIcon.setImageDrawable(null);
                appIcon.setThumbnail(null);
                if (FileTypeUtils.isImage(file)) {
                    appIcon.loadThumbnail(file.getPath(), ThumbnailImageWorker.ImageType.local_img);
                    if(!appIcon.isBitmapDrawn) {
                        appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                                R.drawable.img_default));
                    }
                    appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_img) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
                } else if(FileTypeUtils.isVideo(file)) {
                    appIcon.loadThumbnail(file.getPath(), ThumbnailImageWorker.ImageType.local_video);
                    if(!appIcon.isBitmapDrawn) {
                        appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                                R.drawable.video_default));
                    }
                    appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_video) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
                } else if(FileTypeUtils.isDocument(file)) {
                    appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                            R.drawable.office_default));
                    appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_office) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
                } else if(FileTypeUtils.isAudio(file)) {
                    appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                            R.drawable.music_default));
                    appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_music) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
                } else {
                    appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                            R.drawable.unknow_default));
                    appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_other) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                appIcon.setImageDrawable(ResourceUtils.getDrawableOrEmpty(getContext(),
                        R.drawable.unknow_default));
                // The same description is rebuilt in the catch path; if formatting the size is
                // what threw, this call can throw again.
                appDescription.setText(ResourceUtils.getStringSafe(R.string.remote_type_other) + "      " + ResourceUtils.getStringSafe(R.string.app_detail_developer_app_size) + "：" + FileUtils.formatSize(file));
            }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each click flips selected; padding drops from 60 to 21 when the check icon is added, and
        // returns to 60 when the icon is removed.
        if (id == R.id.set_default) {
            if (selected){
                selected = false;
                setDefaultView.setGonPaddingLeft(60);
                setDefaultView.setCompoundDrawables(null, null, null, null);
            }else {
                selected = true;
                setDefaultView.setGonPaddingLeft(21);
                setDefaultView.setLeftDrawable(
                        ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.icon_select_foc),
                        DimensionScaler.scaleWidth(12),
                        DimensionScaler.scaleWidth(27), DimensionScaler.scaleVertical(27));
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.set_default) {
            if (hasFocus) {
                setDefaultView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
                setDefaultView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(20)));
                if (selected){
                    setDefaultView.setLeftDrawable(
                            ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.icon_select_foc),
                            DimensionScaler.scaleWidth(12),
                            DimensionScaler.scaleWidth(27), DimensionScaler.scaleVertical(27));
                }
            } else {
                setDefaultView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.share_btn_unfocus));
                setDefaultView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
                if (selected){
                    setDefaultView.setLeftDrawable(
                            ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.icon_select),
                            DimensionScaler.scaleWidth(12),
                            DimensionScaler.scaleWidth(27), DimensionScaler.scaleVertical(27));
                }
            }
        }
    }
}
