package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.bll.interactor.impl.BrowserInteractorImpl;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.response.home.HomeCommonDataResponse;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.request.RequestFactory;
import com.wangjiegulu.dal.request.gson.GsonConverter;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

/**
 * Home rows of a tab, page by page. Each first page fetched is kept in the global prefs, so the
 * home screen has rows to show when a later fetch fails.
 */
public class HomeCommonRepository extends ResponseTransformers implements HomeApi {

    /**
     * The home screen's one tab.
     */
    private static final int HOME_TAB_ID = 7;

    RequestFactory requestBuilderFactory;

    SpStore prefsStore;

    public HomeCommonRepository() {
        getPrefsRepo().injectService(this);
    }

    private String pageKey(int tabId, int page) {
        return SpUtil.SpKey.SP_KEY_HOME_COMMON.key + tabId + "_" + page;
    }

    private Observable<HomeCommonDataRoot> requestPage(int tabId, int page) {
        RequestHolder request = RequestFactory.createRequest(ApiPaths.HomePaths.homeRecPath);
        request.addParameter("tabid", tabId);
        request.addParameter("page", page);
        request.methodGet();
        request.setConverter(GsonConverter.create(GsonHolder.getGson()));
        return request.execute(HomeCommonDataResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(HomeCommonDataResponse::getData);
    }

    /**
     * Fetches the page and keeps it for isPageLoaded and getHomeText.
     */
    @Override
    public Observable<HomeCommonDataRoot> getHomeCommonData(int tabId, int page) {
        return requestPage(tabId, page)
                .doOnNext(root -> prefsStore.prefs.edit().putString(pageKey(tabId, page), GsonHolder.getGson().toJson(root)).apply());
    }

    @Override
    public Observable<HomeCommonDataRoot> getHomeCommonDataPage(int tabId, int page) {
        return requestPage(tabId, page);
    }

    /**
     * The kept first page of the home tab as JSON; when none is kept yet it is fetched (waiting
     * for the answer). "" when that fails.
     */
    @Override
    public String getHomeText() {
        String text = prefsStore.prefs.getString(pageKey(HOME_TAB_ID, 1), null);
        if (text == null) {
            try {
                getHomeCommonData(HOME_TAB_ID, 1).blockingFirst();
            } catch (Exception e) {
                return "";
            }
            text = prefsStore.prefs.getString(pageKey(HOME_TAB_ID, 1), "");
        }
        return text;
    }

    @Override
    public Observable<HomeUpdateEntity> getHomeUpdate() {
        return new BrowserInteractorImpl().getHomeUpdate();
    }

    @Override
    public boolean isPageLoaded(int tabId, int page) {
        return prefsStore.prefs.contains(pageKey(tabId, page));
    }

    @Override
    public Observable<LinkData> getShareLink() {
        return new ShareRemoteImpl().getShareLink();
    }
}
