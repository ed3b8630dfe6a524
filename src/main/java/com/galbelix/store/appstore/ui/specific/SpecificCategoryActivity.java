/*
 * Shows one category's items in a four-column grid and loads them page by page through the
 * presenter as the selection nears the end. onCreate reads the category id from the "cid" extra,
 * builds the grid and requests page 1. showData appends each page, advances page and records
 * totalPages, and the loading flag keeps only one request in flight. Scrolling moves the title
 * with the accumulated offset, and Back from below the first row jumps to the first item. onStop
 * reports the stay time together with the category id and name.
 */
package com.galbelix.store.appstore.ui.specific;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.specific.category.SpecificCategoryItemPresenter;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryItemListEntity;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.List;

public class SpecificCategoryActivity extends BaseActivity implements SpecificCategoryView, BaseGridView.OnKeyInterceptListener {

    private ASRelativeLayout rootLayout;
    private ASVerticalRecyclerView recyclerView;
    private ASTextView titleView;
    private GridItemAdapter<SpecificCategoryItemListEntity> adapter;

    /**
     * Filled in by SpecificCategoryActivityMembersInjector during onCreate; package-private so
     * that injector can assign it.
     */
    SpecificCategoryPresenter presenter;
    private int categoryId;
    private String categoryName;
    /**
     * Next page to request; it starts at 1 and only advances after a non-empty page arrives, so a
     * failed request retries the same page.
     */
    private int page = 1;
    /**
     * Page count reported by the last response; 0 until the first page arrives.
     */
    private int totalPages ;
    private boolean loading = false;

    private int scrollOffset;//上下滑动偏移值，通过向上滑动标题也向上移动，相反地话标题向下显示

    public static void start(Context context, String cid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SpecificCategoryActivity.class);
        intent.putExtra("cid", cid);
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_categoty);
        // Injection must come before bindView because presenter is null until the injector runs.
        createPresenterComponent().injectSpecificCategory(this);
        presenter.bindView(this);
        readCategoryId();
        initViews();
        showLoadingMessage("");
        loadNextPage();
    }

    /**
     * 读取cateogryid
     * {@link #categoryId}
     */
    private void readCategoryId() {
        String cid = getIntent().getStringExtra("cid");
        // With no cid the activity shows a toast and finishes instead of parsing.
        if (TextUtils.isEmpty(cid)) {
            ToastUtils.show2("分类cid为空");
            finish();
            return;
        }
        categoryId = Integer.parseInt(cid);
    }

    private void initViews() {
        titleView = findViewById(R.id.act_specific_category_title);
        rootLayout = findViewById(R.id.act_specific_category_root);
        recyclerView = findViewById(R.id.act_specific_category_rv);
        // Four columns, which is why onInterceptKeyEvent treats positions 0 to 3 as the first row.
        recyclerView.setNumColumns(4);
        recyclerView.setOnKeyInterceptListener(this);
        recyclerView.setHorizontalSpacing(ResourceUtils.scaleWidth(40));
        recyclerView.setVerticalSpacing(ResourceUtils.scaleHeight(80));
        recyclerView.setScrollHorizontalEnable(false);
        //初始化adater
        adapter = new GridItemAdapter<>();
        // Every entity maps to this one view type, and the factory below must be registered under
        // the same key.
        adapter.setItemViewTypeGetter(entity -> -214340);
        adapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // categoryId and categoryName are read when each holder is created, so holders
                // made after the first showData get the category name.
                return new SpecificCategoryItemPresenter(String.valueOf(categoryId), categoryName, parent, adapter);
            }
        });
        // The recycler gets the scroll helper wrapping the adapter, and the adapter is attached to
        // the recycler separately.
        TransitionScrollHelper scrollHelper = TransitionScrollHelper.create(adapter);
        scrollHelper.setTrackingEnabled(true);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(scrollHelper);
        recyclerView.setOnRecyclerViewPalaomenListener(keyCode -> onListKey(keyCode));
        //选中项接近列表末尾时加载下一页
        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int index, int valueScroll) {
                super.onChildViewHolderSelected(parent, viewHolder, index, valueScroll);
                // Example: with 40 items loaded, selecting index 28 or later (40 - 12) requests
                // the next page; the page <= totalPages check stops requests after the last page,
                // and loadNextPage ignores repeats while one is in flight.
                if (!CollectionUtils.isEmpty(adapter.getList()) && index >= adapter.getItemCount() - 12) {
                    if (page <= totalPages)
                        loadNextPage();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed across scroll events so the title tracks the list's total vertical
                // offset, not just the latest step.
                scrollOffset += dy;
                setTitleOffset(scrollOffset);
            }
        });
    }

    private boolean onListKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // A Down key reported by the list shakes the focused child and is consumed; without a
            // focused child it is not consumed.
            View focusChild = recyclerView.getFocusedChild();
            if (focusChild != null) {
                AnimationUtils2.shakeY(focusChild);
                return true;
            }
        }
        return false;
    }

    private void setRootBackground(Drawable d) {
        rootLayout.setBackground(d);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloading uses the current page value, so after an error it retries the page that
        // failed.
        removeNoData();
        showLoadingMessage("");
        loadNextPage();
    }


    private void setTitleOffset(int offset) {
        // Negative top padding moves the title up as the list scrolls down, e.g. an offset of 120
        // gives padding -120.
        titleView.setPadding(0, -offset, 0, 0);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (recyclerView != null && recyclerView.hasFocus()) {
                // Positions above 3 are below the first row. Back then returns to item 0 and
                // resets both the title padding and scrollOffset so later scroll sums start from
                // the top; otherwise it is not consumed.
                if (recyclerView.getSelectedPosition() > 3) {
                    recyclerView.setSelectedPosition(0);
                    setTitleOffset(0);
                    scrollOffset = 0;
                    return true;
                }
            }
        }
        return false;
    }

    private void loadNextPage() {
        // Together with the reset in showData and showError, this keeps only one page request in
        // flight.
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadData(page, categoryId);
    }

    @Override
    public void showData(SpecificCategoryData data) {
        if (data != null) {
            // A null or empty response leaves page and totalPages unchanged, only clearing the
            // loading flag.
            if (!CollectionUtils.isEmpty(data.getList())) {
                List<SpecificCategoryItemListEntity> entityList = data.getList();
                // Items are added directly to the adapter's list, so the notify calls below must
                // follow.
                adapter.getList().addAll(entityList);
                // Page 1 redraws everything and sets the title and background; later pages insert
                // only the new range, e.g. 20 existing plus 20 new gives
                // notifyItemRangeInserted(20, 20).
                if (page == 1) {
                    // categoryName is captured only on the first load; a refresh that reloads page
                    // 1 still updates the title text.
                    if (firstLoad)
                        categoryName = data.getTitle();
                    firstLoad = false;
                    titleView.setText(data.getTitle());
                    String bgUrl = data.getBg();
                    if (!TextUtils.isEmpty(bgUrl)) {
                        ImageLoader.loadDrawable(bgUrl, drawable -> setRootBackground(drawable));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - entityList.size(), entityList.size());
                }
                page++;
                totalPages = data.getPageNum();
            }
        }
        // Cleared on every response, including null or empty data, so selection or refresh can
        // request again.
        loading = false;
    }

    /**
     * True until the first non-empty page 1 has set categoryName.
     */
    private boolean firstLoad = true;

    @Override
    public void showError(String message) {
        // Clearing the flag lets a refresh or later selection issue a new request.
        loading = false;
        // Any error shows the no-data view, whatever the message.
        setNoDataVisible(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        recordStartTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stay time is reported only once a page has set categoryName; it is measured in
        // milliseconds from the time recorded in onStart.
        if (!TextUtils.isEmpty(categoryName)) {
            SpiderBuild spiderBuild = SpiderBuild.builder();
            spiderBuild.param("model", "dbstore_stay_time");
            spiderBuild.param("function", "page_rankList");
            spiderBuild.param("stay_time", (System.currentTimeMillis() - getStartTime()) + "");
            spiderBuild.param("list_id", String.valueOf(categoryId));
            spiderBuild.param("list_name", categoryName);
            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
        }
    }
}
