/*
 * Loads a home tab's rows and pages and pushes them to a HomeCommonRowView held by weak reference.
 * loadTab shows up to seven rows from the repository's page-1 data when that page is reported
 * loaded, and otherwise falls back to loadRows, which parses the getHomeText string as JSON.
 * loadNextPage requests currentPage + 1, records pageNum and page from the reply, converts the
 * rows, adds a FOOT row on the last page and hands the list to appendRows. pageCount, currentPage
 * and loading are the paging state; the fragment reads the first two to decide when to ask for
 * more.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeCommonRowPresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {

    /**
     * Assigned by HomeCommonRowPresenter_MembersInjector after construction, so it is still null
     * inside the constructor.
     */
    HomeApi repository;

    /**
     * A weak reference, so the presenter does not keep the view alive.
     */
    private WeakReference<HomeCommonRowView> view;

    /**
     * Total page count from the last page reply; it stays 0 until a reply arrives.
     */
    private int pageCount;

    /**
     * Last page number received. It is 0 before any reply, so the first loadNextPage asks for page
     * 1.
     */
    private int currentPage;

    private boolean loading = false;

    HomeCommonRowPresenter(com.dalsaria.mvparchitecture.viewer.MvpView view) {
        this.view = new WeakReference<>((HomeCommonRowView) view);
    }

    /**
     * Creates one view-model per entity, in the same order, each tagged with the given id as its
     * nvaId.
     */
    private List<HomeCommonRowVM> toRowVMs(List<HomeCommonRowEntity> list, int tabintId) {
        List<HomeCommonRowVM> arg = new ArrayList<>();
        for (HomeCommonRowEntity i : list) {
            arg.add(new HomeCommonRowVM(i, tabintId));
        }
        return arg;
    }

    /**
     * Adds, in place, a new entity whose type is FOOT, but only when the list already has rows, so
     * an empty last page gets no foot.
     */
    private List<HomeCommonRowVM> appendFootRow(List<HomeCommonRowVM> arg, int tabintId) {
        if (!CollectionUtils.isEmpty(arg)) {
            HomeCommonRowEntity foot = new HomeCommonRowEntity();
            foot.setType(HomeCommonRowType.FOOT.getCode());
            arg.add(new HomeCommonRowVM(foot, tabintId));
        }
        return arg;
    }

    private String getRequestUrl() {
        return repository.getHomeText();
    }

    private List<HomeCommonRowVM> toFirstPageVMs(HomeCommonDataRoot root) throws Exception {
        // Passes the fixed id 7 as the view-models' nvaId, the same value loadTab uses.
        return toRowVMs(root.getList(), 7);
    }

    /**
     * Runs on every page reply before the rows are converted. For example, pageNum 5 and page 4
     * with no rows give currentPage 5, so currentPage is no longer below pageCount and the
     * fragment stops requesting pages.
     */
    private void updatePaging(HomeCommonDataRoot root) throws Exception {
        this.pageCount = root.getPageNum();
        this.currentPage = root.getPage();
        if (CollectionUtils.isEmpty(root.getList())) {
            //            the last page recived
            this.pageCount = root.getPageNum();
            this.currentPage = root.getPageNum();
        }
    }

    private List<HomeCommonRowVM> toPageVMs(int tabintId, HomeCommonDataRoot root) throws Exception {
        return toRowVMs(root.getList(), tabintId);
    }

    /**
     * Only first-page loads (nothing loaded yet) set loading and show the indicator, so only they
     * block loadNextPage; onPageEnd clears it once page 1 is in.
     */
    private void onPageStart(io.reactivex.disposables.Disposable arg) throws Exception {
        if (currentPage < 1) {
            loading = true;
            view.get().showLoadingMessage("");
        }
    }

    private void onPageEnd() {
        // The test uses <= 1 because currentPage already holds the received page, so finishing
        // page 1 (or page 0) clears the flag. Later pages never set the flag.
        if (currentPage <= 1) {
            loading = false;
            view.get().hideLoading();
        }
    }

    private void appendFootIfLastPage(int tabintId, List arg) throws Exception {
        // With pageCount 3 and currentPage 3 the foot is added; with pageCount 0 it never is.
        if (currentPage == pageCount && pageCount >= 1) {
            appendFootRow(arg, tabintId);
        }
    }

    /**
     * Returns at once while a first-page load holds the loading flag. updatePaging runs before
     * observeOn, so currentPage already holds the new page when appendFootIfLastPage and the view
     * receive the list.
     */
    public void loadNextPage(int tabintId) {
        if (loading) {
            return;
        }

        //分页加载
        repository.getHomeCommonDataPage(tabintId, currentPage + 1).doOnNext(root -> updatePaging(root)).map(root -> toPageVMs
                (tabintId, root)).observeOn(EventBusHelper.observeEvent()).doOnSubscribe(arg -> onPageStart(arg)).compose(CompatTransforms
                .applyAction(() -> onPageEnd())).doOnNext(list -> appendFootIfLastPage(tabintId, list)).subscribe(new
                CompatObserver<List<HomeCommonRowVM>>() {
            // Each subscription is registered with the base controller through addDisposable.
            @Override public void handleSubscribe(io.reactivex.disposables.Disposable arg0) {
                HomeCommonRowPresenter.this.addDisposable(arg0);
            }

            @Override public void onCompatNext(List<HomeCommonRowVM> list) {
                // Empty pages are delivered too; applyRows adds nothing for an empty later page.
                view.get().appendRows(list);
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void loadRows(HomeTabItemEntity tab) {

        // The string is fetched on RetryRequests' network-error scheduler, parsed with the shared
        // Gson into HomeCommonDataRoot, converted with nvaId 7 and delivered on the event
        // scheduler to showRows. The paging fields are not touched here.
        io.reactivex.Observable.fromCallable(() -> getRequestUrl()).subscribeOn(RetryRequests.getNetworkErrorSource()).map(s -> (HomeCommonDataRoot) GsonHolder
                .getGson().fromJson(s, HomeCommonDataRoot.class)).map(root -> toFirstPageVMs(root)).observeOn(EventBusHelper
                .observeEvent()).subscribe(new CompatObserver<List<HomeCommonRowVM>>() {
            @Override public void handleSubscribe(io.reactivex.disposables.Disposable arg0) {
                HomeCommonRowPresenter.this.addDisposable(arg0);
            }

            @Override public void onCompatNext(List<HomeCommonRowVM> list) {
                view.get().showRows(list);
            }
        });
    }

    public int getPageCount() {
        return pageCount;
    }

    public void loadTab(HomeTabItemEntity tab) {
        if (tab == null) {
            return;
        }
        // Reuses the repository's data only when page 1 of this tab is reported loaded. An error,
        // a null root or an empty list falls back to loadRows.
        if (repository.isPageLoaded(tab.getId(), 1)) {
            repository.getHomeCommonData(tab.getId(), 1).observeOn(EventBusHelper.observeEvent()).subscribe(new
                    CompatObserver<HomeCommonDataRoot>() {
                @Override public void handleError(RxCompatException ex) {
                    super.handleError(ex);
                    loadRows(tab);
                }

                @Override public void handleSubscribe(io.reactivex.disposables.Disposable arg0) {
                    HomeCommonRowPresenter.this.addDisposable(arg0);
                }

                @Override public void onCompatNext(HomeCommonDataRoot root) {
                    if (root == null || root.getList() == null || root.getList().size() == 0) {
                        loadRows(tab);
                    } else {
                        List<HomeCommonRowEntity> temp = root.getList();
                        // Caps the first screen at seven rows; subList is a view onto the reply's
                        // own list.
                        if (temp.size() > 7) {
                            temp = temp.subList(0, 7);
                        }
                        List arg = toRowVMs(temp, 7);
                        view.get().showRows(arg);
                    }
                }
            });
        } else {
            loadRows(tab);
        }
    }
}
