/*
 * Shows a vertical leanback grid of categories, opened through start with an optional category id
 * that decides how the title behaves. onCreate injects the presenter, binds this view, reads the
 * id, wires the grid and then asks the presenter for page 1 once. With an id, the title starts
 * translucent, hides once the selection moves past index 2 and reappears 80 ms after it comes
 * back. Without an id, the title slides up with the list through a negative top padding. A back
 * press on a grid selected past index 2 jumps back near the top instead of leaving.
 */
package com.galbelix.store.appstore.ui.classify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.util.StringUtils;

public class AllCategoriesActivity extends BaseActivity implements AllCategoriesView, BaseGridView.OnKeyInterceptListener {

    AllCategoriesPresenter presenter;

    private ASVerticalRecyclerView recyclerView;
    private ASTextView titleView;
    /**
     * Makes loadData run at most once per activity instance; later calls return before reaching
     * the presenter.
     */
    private boolean loadRequested = false;
    /**
     * Running sum of vertical scroll deltas, used as the title's negative top padding; the
     * back-key handler resets it to 0.
     */
    private int scrollOffset;
    private String categoryId;
    /**
     * While this stays -1, the scroll listener moves the title with the list.
     */
    private int focusPosition = -1;

    private void loadData() {
        if (loadRequested) return;
        loadRequested = true;
        presenter.loadPage(1);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // Null when the caller put no "id" extra; initViews reads it, so this must run first.
        categoryId = intent.getStringExtra("id");
    }

    private void initViews() {
        ASRelativeLayout rootContainer = (ASRelativeLayout) findViewById(R.id.act_all_categories_root);
        titleView = (ASTextView) findViewById(R.id.act_all_categories_title);
        recyclerView = (ASVerticalRecyclerView) findViewById(R.id.act_all_categories_rv);
        // Sends key events to onInterceptKeyEvent before the grid handles them.
        recyclerView.setOnKeyInterceptListener(this);
        recyclerView.setHasFixedSize(true);



        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            // One shared Runnable, so removeCallbacks cancels exactly the show that postDelayed
            // queued.
            private final Runnable showTitleRunnable = this::showTitle;

            private void showTitle() {
                titleView.setTextColor(ResourceUtils.getColor2(AllCategoriesActivity.this,R.color.home_tab_unselected));
                titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int targetPosition, int distanceFromChild) {
                super.onChildViewHolderSelected(parent, child, targetPosition, distanceFromChild);

                if (!StringUtils.isEmpty(categoryId)) {
                    // Example: moving to position 3 cancels any queued show and hides the title at
                    // once; moving back to 2 queues the show for 80 ms later, so quickly passing
                    // through 0–2 never flashes the title.
                    if (targetPosition > 2) {
                        titleView.removeCallbacks(showTitleRunnable);
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.postDelayed(showTitleRunnable, 80);
                    }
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
                // Example: scrolls of dy 120 then 30 give scrollOffset 150, so the title's top
                // padding becomes -150 and it moves up with the list.
                if (StringUtils.isEmpty(categoryId) && focusPosition == -1) {
                    scrollOffset = scrollOffset + dy;
                    setTitleOffset(scrollOffset);
                }

            }
        });
        if (!StringUtils.isEmpty(categoryId)) {
            // Starts translucent; showTitle switches it to the unselected-tab color once the
            // selection returns to the top rows.
            titleView.setTextColor(ResourceUtils.getColor2(this, R.color.translucent));
        }


    }

    /**
     * A null context is ignored. NEW_TASK is added for non-Activity contexts, which cannot start
     * an activity into an existing task.
     */
    public static void start(Context context, String id) {
        if (context == null) return;

        Intent starter = new Intent(context, AllCategoriesActivity.class);
        starter.putExtra("id", id);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    private void setTitleOffset(int offset) {
        titleView.setPadding(0, -offset, 0, 0);
    }


    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Consumes back only when the grid has focus and its selection is past index 2, so the
        // screen stays open and scrolls up; otherwise returning false lets back behave as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && recyclerView != null && recyclerView.hasFocus()) {
            if (recyclerView.getSelectedPosition() > 2) {
                recyclerView.setSelectedPosition(1);

                setTitleOffset(0);
                scrollOffset = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and injection must come before
        // loadData uses the presenter.
        setContentView(R.layout.activity_all_categories);

        // presenter
        createPresenterComponent().injectAllCategories(this);
        presenter.bindView(this);

        // 解析 intent extras
        readIntentExtras();

        initViews();

        loadData();
    }


}
