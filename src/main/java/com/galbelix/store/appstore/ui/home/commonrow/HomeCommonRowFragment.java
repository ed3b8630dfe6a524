/*
 * Shows one home tab as a vertical list of rows, loaded through HomeCommonRowPresenter, and reacts
 * to focus, scroll and key events. onCreate reads the tab from its arguments and starts two loads.
 * loadTab's rows arrive in showRows, which replaces the list. Paged results arrive in appendRows,
 * which applyRows turns into a replace on page 0 or 1 and an append on later pages. Selecting one
 * of the last two rows asks for the next page while pages remain. Scroll distance is summed in
 * scrollOffset and posted as HomeTitleTransYEvent, and DPAD-up or back at the top becomes an event
 * or a jump to row 0.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.application.config.glide.GlideApp;
import com.galbelix.store.appstore.application.config.glide.GlobalGlideConfig;
import com.galbelix.store.appstore.base.BaseFragment;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.focus.ItemTitleView;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.appstore.ui.home.event.HomeRecommendFocusedEvent;
import com.galbelix.store.appstore.ui.home.event.HomeTitleTransYEvent;
import com.galbelix.store.appstore.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主页 tab 布局
 */
public class HomeCommonRowFragment extends BaseFragment implements HomeCommonRowView {

    /**
     * This field is package-private so HomeCommonRowFragment_MembersInjector can assign it; it is
     * set in onCreate before bindView is called.
     */
    HomeCommonRowPresenter presenter;
    private HomeCommonRowAdapter adapter;

    private View rootView;
    private ASVerticalRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. showRows and the first-page branch of applyRows replace
     * it, and later pages are appended to it.
     */
    private List<HomeCommonRowVM> rowList = new ArrayList<>();

    //    分类名称
    private HomeTabItemEntity tabItem;
    //    当前fragment是否对用户可见
    private boolean visibleToUser;

    private Handler handler;

    /**
     * Sum of vertical scroll deltas since the list last settled at row 0; its value is what the
     * title offset events carry.
     */
    private int scrollOffset = 0;

    /**
     * Both requests use the tab id. loadTab supplies the first rows, and loadNextPage asks for the
     * presenter's current page plus one.
     */
    private void loadData() {
        if (tabItem != null) {
            presenter.loadTab(tabItem);
            presenter.loadNextPage(tabItem.getId());
        }
    }

    /**
     * Runs once per root view (see onCreateView). It registers this fragment as the grid's key
     * interceptor, so onInterceptKeyEvent sees keys before the grid does.
     */
    @SuppressLint("RestrictedApi") private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.fragment_home_common_content_rv);
        recyclerView.setOnKeyInterceptListener(this);
        recyclerView.setItemSpacing(ResourceUtils.scaleWidth(40));
        recyclerView.setGonPaddingTop(38);
        recyclerView.setBottomSpace(0);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        adapter = new HomeCommonRowAdapter();
        adapter.setItemViewTypeGetter(HomeCommonRowVM::getViewType);
        adapter.registerRowTypes(getContext());
        // The RecyclerView gets the TransitionScrollHelper wrapper as its adapter, while the row
        // adapter is attached to the view separately on the next step.
        TransitionScrollHelper scrollHelper = TransitionScrollHelper.create(adapter);
        recyclerView.setAdapter(scrollHelper);
        adapter.attachToRecyclerView(recyclerView);
        // Animation level 0 gets less off-screen layout (200 scaled px) and a cache of 3 views;
        // any other level gets 500 and 5.
        if (AppStoreApplication.getInstance().animationLevel == 0) {
            recyclerView.setExtraLayoutSpace(ResourceUtils.scaleHeight(200));
            recyclerView.setItemViewCacheSize(3);
        } else {
            recyclerView.setExtraLayoutSpace(ResourceUtils.scaleHeight(500));
            recyclerView.setItemViewCacheSize(5);
        }
        recyclerView.setOnChildViewHolderSelectedListener(new androidx.leanback.widget.OnChildViewHolderSelectedListener() {
            @Override public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Recorded so refreshFocusedRow can rebind this row on resume.
                focusedPosition = position;
                //加载下一页
                if (adapter != null && position >= adapter.getItemCount() - 2 && presenter.getCurrentPage() < presenter
                        .getPageCount()) {
                    // This fires when the selected row is one of the last two (with 10 rows, from
                    // position 8 on) and only while currentPage is below pageCount. The presenter
                    // still drops the call while its loading flag is set.
                    presenter.loadNextPage(tabItem.getId());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with row 0 selected, the offset is reset to 0 and posted,
                // discarding whatever the summed deltas had reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && HomeCommonRowFragment.this.recyclerView
                        .getSelectedPosition() == 0) {
                    scrollOffset = 0;
                    EventBus.getInstance().post(new HomeTitleTransYEvent(scrollOffset));
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive as the content moves up, so the offset grows while scrolling down
                // the list; every change is posted.
                scrollOffset = scrollOffset + dy;
                EventBus.getInstance().post(new HomeTitleTransYEvent(scrollOffset));
                // With the flag on, scrolling back up to an offset of 200 or less calls animateIn
                // on the hosting HomeActivity.
                if (ResourceUtils.getFlag() && dy < 0 && scrollOffset <= 200) {
                    if (getActivity() != null && (getActivity() instanceof HomeActivity)) {
                        ((HomeActivity) getActivity()).animateIn();
                    }
                }
            }
        });
        // Binds the current rowList to the newly built adapter.
        adapter.setList(rowList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The tab is stored under "tabBean" and read back in onCreate, so it must be Serializable.
     */
    public static HomeCommonRowFragment newInstance(HomeTabItemEntity tabItem) {
        Bundle args = new Bundle();
        args.putSerializable("tabBean", tabItem);
        HomeCommonRowFragment fragment = new HomeCommonRowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int focusedPosition;

    /**
     * Rebinds the focused row only when it is a VERTICAL_FIVE, VERTICAL_FOUR or THREE_IMG_APP row.
     * The size check skips a focusedPosition that is past the end of a shorter list.
     */
    private void refreshFocusedRow() {
        if (adapter == null) {
            return;
        }
        List<HomeCommonRowVM> list = adapter.getList();
        if (!CollectionUtils.isEmpty(list) && list.size() > focusedPosition) {
            HomeCommonRowVM homeCommonRowVM = list.get(focusedPosition);
            if (homeCommonRowVM.getViewType() == HomeCommonRowType.VERTICAL_FIVE.getCode() || homeCommonRowVM
                    .getViewType() == HomeCommonRowType.VERTICAL_FOUR.getCode() || homeCommonRowVM
                    .getViewType() == HomeCommonRowType.THREE_IMG_APP.getCode()) {
                adapter.notifyItemChanged(focusedPosition);
            }
        }
    }

    /**
     * Synchronized on the fragment. It returns early when this exact list object is already bound
     * to the adapter.
     */
    private synchronized void applyRows(List<HomeCommonRowVM> arg1) {
        if (adapter == null) {
            return;
        }
        if (adapter.getList() != null && adapter.getList() == arg1) {
            return;
        }
        //    不支持添加的样式删除
        if (!CollectionUtils.isEmpty(arg1)) {
            Iterator<HomeCommonRowVM> vmIterator = arg1.iterator();
            while (vmIterator.hasNext()) {
                HomeCommonRowVM vm = vmIterator.next();
                // Removes rows from arg1 itself, through the iterator, wherever adapter.e returns
                // false for the row's view type, so the caller's list is changed too.
                if (!adapter.e(vm.getViewType())) {
                    vmIterator.remove();
                }
            }
        }

        // Keeps the left, top and bottom padding and sets the right padding to 0.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), 0, recyclerView
                .getPaddingBottom());

        // The presenter updates currentPage before delivering a page, so page 1 arrives here with
        // currentPage 1 and replaces the rows loadTab showed. A value of 0 is also treated as a
        // fresh list.
        if (presenter.getCurrentPage() == 1 || presenter.getCurrentPage() == 0) {
            rowList = arg1;
            // Empties the list currently bound to the adapter before binding arg1 in its place.
            adapter.getList().clear();
            adapter.setList(rowList);
            adapter.notifyDataSetChanged();
        } else {
            if (!CollectionUtils.isEmpty(arg1)) {
                rowList.addAll(arg1);
                // The insert starts at the old end. With rowList bound to the adapter, 7 old rows
                // plus 5 new give a count of 12, so 5 items are inserted from position 7.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - arg1.size(), arg1.size());
            }
        }
    }

    /**
     * Replaces all rows, posts HomeRecommendFocusedEvent(false) and moves focus into the list.
     */
    @Override
    public void showRows(List<HomeCommonRowVM> list) {
        rowList = list;
        adapter.setList(rowList);
        adapter.notifyDataSetChanged();

        EventBus.getInstance().post(new HomeRecommendFocusedEvent(false));
        recyclerView.requestFocus();
    }

    @Override
    public void appendRows(List<HomeCommonRowVM> grid) {
        // Pages delivered while the fragment is not visible to the user are dropped, not queued.
        if (visibleToUser) {
            applyRows(grid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because it assigns presenter, which bindView then uses.
        createComponent().injectHomeListFragment(this);
        presenter.bindView(this);
        // Without arguments no tab is known, so no handler is created and nothing is loaded.
        if (getArguments() == null) {
            return;
        }
        tabItem = (HomeTabItemEntity) getArguments().getSerializable("tabBean");

        handler = new Handler();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // handler is null when there were no arguments. Otherwise any pending messages are dropped
        // each time the view is requested.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The inflated root is kept and returned again on later calls, so initView and its
        // listeners are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_common, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Trims Glide's memory to the configured bitmap pool size; any Throwable from this is
            // printed and ignored.
            GlideApp.requestManager(getActivity()).trimMemory(GlobalGlideConfig.bitmapPoolSize);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // appendRows reads this flag to decide whether incoming pages are applied.
        visibleToUser = isVisibleToUser;
    }

    @Override
    public boolean isFullScreen() {
        // Moves focus into the list and returns true only when the list has at least one child
        // view; otherwise it returns false.
        super.isFullScreen();
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        // While the flag is set, no key is intercepted and the grid handles every key itself.
        if (ResourceUtils.getFlag()) {
            return false;
        }
        // Only key-down events are examined; key-up events always pass through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
                // Back off row 0 jumps to the top and puts the title back at offset 0.
                if (recyclerView.getSelectedPosition() != 0) {
                    recyclerView.setSelectedPosition(0);
                    EventBus.getInstance().post(new HomeTitleTransYEvent(0));
                    scrollOffset = 0;
                    return true;
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // At row 0 upward focus leaves the list through HomeTopRecommendKeyUpEvent. Row 1
                // does the same only when the first child view is an ItemTitleView. Row 2 jumps to
                // row 0 but still returns false, so the grid also handles the key.
                int position = recyclerView.getSelectedPosition();
                if (position == 0) {
                    EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                    return true;
                } else if (position == 1) {
                    if (recyclerView.getChildAt(0) instanceof ItemTitleView) {
                        EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                        return true;
                    }
                } else if (position == 2) {
                    recyclerView.setSelectedPosition(0);
                    return false;
                }
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the row recorded as focused, for the three row types listed in
        // refreshFocusedRow.
        refreshFocusedRow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
