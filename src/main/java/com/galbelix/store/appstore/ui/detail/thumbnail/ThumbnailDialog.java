/*
 * Shows a horizontally scrolling, wrap-around gallery of images, with a navigator view tied to the
 * list's selection. show4 creates and shows the dialog. Showing runs onCreate, which inflates the
 * layout and creates the adapter. bindData dereferences that adapter, so it works only after show.
 * Pressing back inside the list or clicking the root closes the dialog.
 */
package com.galbelix.store.appstore.ui.detail.thumbnail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.ui.detail.dialog.view.KeyNavRecyclerView;
import com.galbelix.store.appstore.ui.detail.dialog.view.NavigateableHorRecyclerView;
import com.galbelix.store.appstore.ui.detail.dialog.view.NavigatiorView;
import com.galbelix.store.appstore.ui.detail.thumbnail.adapter.ThumbnailAdapter;
import com.galbelix.store.provider.collection.CollectionUtils;

import java.util.List;

public class ThumbnailDialog extends BaseDialog {
    private DBRelativeLayout root;
    NavigateableHorRecyclerView contentList;
    NavigatiorView navigator;
    ThumbnailAdapter adapter;

    public ThumbnailDialog(Context context) {
        super(context);
        this.setKeepBackground(true);
    }

    private void initViews() {
        root = findViewById(R.id.dialog_app_thumbnail_detail_root);
        contentList = findViewById(R.id.dialog_app_thumbnail_detail_content_vp);
        navigator = findViewById(R.id.dialog_app_thumbnail_detail_navigatior_nv);

        // Back pressed while the list has focus dismisses the dialog; item moves need no action
        // here.
        contentList.setiItemSelectionChangedListener(new KeyNavRecyclerView.ItemSelectionListener() {
            @Override
            public void onKeyBack() {
                ThumbnailDialog.this.dismiss();
            }

            @Override
            public void onItemMoved(int oldPosition, int newPosition) {

            }
        });

        root.setOnClickListener(this::onRootClick);
        adapter = new ThumbnailAdapter();
        contentList.setAdapter(adapter);
        // Focus moves to the list 300 ms after the views are set up, posted through the list's own
        // message queue.
        contentList.postDelayed(this::focusContent, 300);
    }

    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * 聚焦到内容(展示图视频等)
     */
    private void focusContent() {
        contentList.requestFocus();
    }

    public static ThumbnailDialog show4(Context context) {
        ThumbnailDialog dialog = new ThumbnailDialog(context);
        dialog.show();
        return dialog;
    }

    public ThumbnailDialog bindData(int position, List<String> images) {
        adapter.setImages(images);
        adapter.notifyDataSetChanged();

        // A null or empty list counts as 0 images.
        int size = CollectionUtils.isEmpty(images) ? 0 : images.size();
        contentList.bindSelectionListener(navigator, size);
        // Starting 10000 laps into the looping adapter leaves room to scroll left. For example,
        // position 2 of 5 images selects 50002, which the adapter maps back to 50002 % 5 = 2. With
        // 0 images the offset is 0.
        contentList.setSelectedPosition(position + 10000 * size);

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_thumbnail_detail);
        initViews();
    }
}
