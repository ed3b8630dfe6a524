/*
 * Search screen driven by remote-control keys. Typing on KeyboardView calls onInput, which asks
 * SearchPresenter for a keyword search, or shows recommended apps when the box is empty; the
 * presenter answers through the SearchView methods here. Results fill a four-column grid whose
 * item type picks between result and recommendation holders. Selecting items near the end loads
 * the next page: pageNumber, loadingMore and reachedLastPage track paging, and showingRecommend
 * keeps the recommendation list from paging. Key handlers move focus between the keyboard and the
 * grid, and reuse Back to step back through the selection, the typed text and the focus.
 */
package com.galbelix.store.appstore.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ext.NoDataView;
import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.search.adapter.SearchType;
import com.galbelix.store.appstore.ui.search.adapter.SearchVM;
import com.galbelix.store.appstore.ui.search.view.KeyboardView;
import com.galbelix.store.appstore.ui.search.viewholder.HotAppHolder;
import com.galbelix.store.appstore.ui.search.viewholder.SearchResultHolder;
import com.galbelix.store.appstore.util.QrCodeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity
        implements SearchView, KeyboardView.OnKeyboardInputListener,
        BaseGridView.OnKeyInterceptListener {

    private ASVerticalRecyclerView resultList;
    private GridItemAdapter<SearchVM> adapter;
    private ASTextView recommendTitle;

    /**
     * Page requested most recently. It is reset to 1 on each input, incremented before a load-more
     * request and decremented if that request fails.
     */
    private int pageNumber;
    private NoDataView noDataView2;
    private KeyboardView keyboardView;
    private ASConstraintLayout contentLayout;
    /**
     * Whether contentLayout is at its rest position, so each slide animation starts only once per
     * change.
     */
    private boolean contentShown = true;
    private String keyword = "";
    /**
     * True once the page just loaded reaches the server's page count; it blocks further load-more
     * requests.
     */
    private boolean reachedLastPage = false;
    /**
     * Set while a next-page request is pending, so further selections near the end do not send
     * duplicates. It also tells showSearchResult to append instead of replace.
     */
    private boolean loadingMore = false;
    private boolean showingRecommend = true;
    /**
     * Recommendation items are kept so that clearing the input shows them again without
     * refetching.
     */
    private List<SearchVM> recommendList;

    /**
     * Set by SearchActivityMembersInjector before onCreate uses it.
     */
    SearchPresenter presenter;

    private void setupResultList() {
        // With 4 columns, the first row is positions 0–3; the row checks in the key handlers rely
        // on this.
        resultList.setNumColumns(4);
        resultList.setHorizontalSpacing(ResourceUtils.scaleWidth(40));
        resultList.setVerticalSpacing(ResourceUtils.scaleHeight(80));
        resultList.setOnKeyInterceptListener(this);
        resultList.setScrollHorizontalEnable(false);

        resultList.setOnChildSelectedListener(
                (parent, view, position, id) -> onResultItemSelected(
                        parent, view, position, id));

        adapter = new GridItemAdapter<SearchVM>();
        // Each SearchVM's view type selects one of the two factories registered below;
        // showRecommendResult and showSearchResult stamp items with the matching type codes.
        adapter.setItemViewTypeGetter(SearchVM::getViewType);

        adapter.registerViewHolderFactory(SearchType.RESULT_TYPE.getCode(), new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SearchResultHolder(parent, adapter);
            }

        });

        adapter.registerViewHolderFactory(SearchType.RECOMMEND_TYPE.getCode(), new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new HotAppHolder(parent, adapter);
            }
        });

        TransitionScrollHelper scrollHelper = TransitionScrollHelper
                .create(adapter);
        scrollHelper.setTrackingEnabled(true);
        adapter.attachToRecyclerView(resultList);
        resultList.setAdapter(scrollHelper);
    }

    private void initViews() {
        recommendTitle = (ASTextView) findViewById(R.id.search_recommend_title);
        recommendTitle.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        keyboardView = (KeyboardView) findViewById(R.id.search_edit_view);
        keyboardView.setKeyboardViewListener(this);
        resultList = (ASVerticalRecyclerView) findViewById(R.id.search_result_rv);
        noDataView2 = (NoDataView) findViewById(R.id.no_data_view);
        contentLayout = (ASConstraintLayout) findViewById(R.id.content_layout);

        setupResultList();
    }

    /**
     * Paging and layout reaction to each selection. For example, with 20 results on a page that is
     * not the last, selecting position 12 (20 − 8) requests the next page. Positions 0–7, the
     * first two rows, slide the content back down; positions from 8 on slide it up.
     */
    private void onResultItemSelected(ViewGroup parent, View view, int position, long id) {
        if (resultList.hasFocus()) {
            // Recommendations form a single list, so only search results are paged.
            if (!showingRecommend && !reachedLastPage) {
                if (position >= adapter.getItemCount() - 8
                        && !loadingMore) {
                    // 集合长度超过设定值 加载更多数据
                    loadingMore = true;
                    // Pre-incremented so that the request and the rollback in onPageLoadFailed
                    // refer to the same page.
                    presenter.loadSearchResults(++pageNumber, keyword);
                }
            }

        }
        if (position < 8 && resultList.hasFocus()) {
            moveContentDown();
        } else if (position > 7 && resultList.hasFocus()) {
            moveContentUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Injection must come before bindView, and the views must exist before loadRecommend and
        // loadFeedbackLink answer into them.
        createPresenterComponent().injectSearch(this);

        presenter.bindView(this);
        initViews();
        presenter.loadRecommend();
        presenter.loadFeedbackLink();
    }

    /**
     * Opens the screen from any context; a null context is ignored.
     */
    public static void start4(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void showRecommendResult(SearchResponse.SearchResultData data) {
        // Null data changes nothing, including showingRecommend.
        if (data == null) return;
        showingRecommend = true;
        recommendTitle.setText(R.string.search_recommend_title);
        List<SearchResponse.SearchResultData.SearchItemData> list = data.getList();
        recommendList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchResponse.SearchResultData.SearchItemData item = list.get(i);
            // Each item is tagged as a recommendation and given the response-level statistic type,
            // bid and rid.
            item.setType(SearchType.RECOMMEND_TYPE.getCode());
            item.setStatisticType(data.getType());
            item.setBid(data.getBid());
            item.setRid(data.getRid());
            SearchVM model = new SearchVM(item);
            model.setSearchKey(keyword);
            recommendList.add(model);
        }
        keyboardView.editSearch.setFocusable(true);
        keyboardView.editSearch.setFocusableInTouchMode(true);
        showResults(recommendList);
    }

    @Override
    public void showSearchResult(SearchResponse.SearchResultData data) {
        if (data == null) return;
        showingRecommend = false;
        recommendTitle.setText(R.string.search_result);
        List<SearchResponse.SearchResultData.SearchItemData> list = data.getList();
        List<SearchVM> searchResultList = new ArrayList<>();

        // Computed against the page just requested: page 3 with getPageNum() of 3 marks the last
        // page.
        reachedLastPage = pageNumber >= data.getPageNum();
        for (int i = 0; i < list.size(); i++) {
            SearchResponse.SearchResultData.SearchItemData item = list.get(i);
            item.setType(SearchType.RESULT_TYPE.getCode());
            SearchVM model = new SearchVM(item);
            model.setSearchKey(keyword);
            searchResultList.add(model);
        }

        // A load-more response is appended; any other response replaces the list through
        // showResults.
        if (loadingMore) {
            loadingMore = false;
            recommendTitle.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            noDataView2.setVisibility(View.GONE);
            adapter.getList().addAll(searchResultList);
            // The start index uses the count after addAll: 20 existing items plus 20 new gives 40
            // − 20 = 20, the first new item.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
        } else {
            showResults(searchResultList);
        }
    }

    /**
     * The parameter shadows the resultList field, so the grid view is reached as this.resultList.
     */
    private void showResults(List<SearchVM> resultList){
        if (resultList.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            this.resultList.setVisibility(View.VISIBLE);
            noDataView2.setVisibility(View.GONE);
            setNoDataVisible(false);
            adapter.setList(resultList);
            adapter.notifyDataSetChanged();
            // More than 4 items (beyond one row) sets keyboardView.keyboardShown to false; 4 or
            // fewer sets it to true, as an empty list does.
            if (adapter.getList().size() > 4) {
                keyboardView.keyboardShown = false;
            } else {
                keyboardView.keyboardShown = true;
            }

        } else {
            // An empty list clears the adapter and shows the no-data view instead of the grid.
            adapter.getList().clear();
            adapter.notifyDataSetChanged();

            recommendTitle.setVisibility(View.GONE);
            this.resultList.setVisibility(View.GONE);
            noDataView2.setVisibility(View.VISIBLE);
            keyboardView.keyboardShown = true;
        }
    }

    private void moveContentUp() {
        if (contentShown) {
            // Slides the content up by scaleHeight(330) over 300 ms; moveContentDown returns it to
            // 0.
            contentLayout.animate().translationY(-ResourceUtils.scaleHeight(330)).setDuration(300).start();
            contentShown = false;
        }
    }

    private void moveContentDown() {
        if (!contentShown) {
            contentLayout.animate().translationY(0).setDuration(300).start();
            contentShown = true;
        }
    }

    @Override
    public void showFeedbackLink(String url) {
        // Renders the url as a QR code of scaleWidth(320) square for the keyboard's feedback
        // image.
        keyboardView.setFeedbackQRImage(QrCodeUtils.createQrCode(url, ResourceUtils.scaleWidth(320), ResourceUtils.scaleWidth(320)));
    }

    @Override
    public void showEmptyResult() {
        // Hides the grid and its title and shows the no-data state; the presenter calls this for
        // network failures on recommendations.
        setNoDataVisible(true);

        if (recommendTitle != null) {
            recommendTitle.setVisibility(View.GONE);
        }

        if (resultList != null) {
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageLoadFailed() {
        // Undoes the page increment of the failed request without going below 1, and clears both
        // flags so the next selection near the end retries.
        if (pageNumber > 1) {
            pageNumber--;
        }
        loadingMore = false;
        reachedLastPage = false;
    }

    /**
     * Back key inside the grid, tried in order: beyond the first row it jumps to item 0; within
     * the first row, a non-empty keyword loses its last character; with an empty keyword and a
     * non-empty grid, focus returns to the search field. Returning false lets the activity handle
     * Back normally.
     */
    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (resultList.hasFocus() && resultList.getSelectedPosition() > 3) {
                    resultList.setSelectedPosition(0);
                    return true;
                } else if (resultList.hasFocus() &&
                        (keyword != null && !keyword.equals(""))) {
                    keyboardView.deleteLastChar();
                    return true;
                } else {
                    if (keyword != null && keyword.equals("") &&
                            resultList.hasFocus() && resultList.getSelectedPosition() < 4 &&
                            resultList.getAdapter().getItemCount() > 0) {
                        keyboardView.updateSelectedPosition();
                        keyboardView.editSearch.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onSearchCancel() {
        removeNoData();
        keyboardView.notifyListener();
    }

    @Override
    public void onInput(String search) {
        keyword = search;
        // Every change of text restarts paging at page 1 and clears the load-more state.
        pageNumber = 1;
        reachedLastPage = false;
        loadingMore = false;
        if (search.equals("")) {
            // 输入框数据为空
            if (recommendList != null && recommendList.size() > 0) {
                // 展示推荐数据
                showingRecommend = true;
                recommendTitle.setText(ResourceUtils.getStringSafe(R.string.search_recommend_title));
                showResults(recommendList);
                keyboardView.editSearch.requestFocus();
            } else {
                // recommendList stays null until showRecommendResult runs, and may be empty, so in
                // either case the recommendations are fetched again.
                presenter.loadRecommend();
            }

        } else {
            presenter.loadSearchResults(pageNumber, keyword);
        }
    }

    @Override
    public void showLoadingMessage(String tip) {
        keyboardView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        keyboardView.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the first row: super runs first, then focus is forced to the search
                    // field, the grid's selection is reset to 0 and the event is consumed.
                    if (resultList.hasFocus() && resultList.getSelectedPosition() < 4) {
                        super.dispatchKeyEvent(event);
                        keyboardView.editSearch.requestFocus();
                        resultList.setSelectedPosition(0);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    BaseGridView keyboardList = keyboardView.keyboardList;
                    // Down from the keyboard enters the grid only when the grid has items and the
                    // keyboard is in number mode or its selection is past position 12.
                    if (keyboardView.hasFocus() && (keyboardView.isNumberMode ||
                            keyboardList.getSelectedPosition() > 12) && adapter.getList().size() > 0) {
                        super.dispatchKeyEvent(event);
                        resultList.requestFocus();
                        return true;
                    }
                    // With an empty grid, Down on the number key in number mode, or on the delete
                    // key, is consumed so focus does not move.
                    if (adapter.getList().size() == 0) {
                        if ((keyboardView.numKey.hasFocus() && keyboardView.isNumberMode) ||
                                keyboardView.deleteKey.hasFocus()) {
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
