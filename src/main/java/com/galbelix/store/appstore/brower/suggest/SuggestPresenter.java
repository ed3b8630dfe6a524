/*
 * Loads data for SuggestView through BrowserInteractor and reports back through a weak reference,
 * so this presenter does not keep the view reachable. Each Rx request is observed on the
 * EventBusHelper scheduler, and its subscription goes to addDisposable on the base controller.
 * Suggestions come from a cached source, with a network load as the fallback on error. loadConfig
 * stores the search engine prefix that getSearchEngine later reads, and probeUrl decides with one
 * GET whether typed text is opened as a page or searched.
 */
package com.galbelix.store.appstore.brower.suggest;

import android.text.TextUtils;

import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.bll.interactor.contract.BrowserInteractor;
import com.galbelix.store.provider.bll.interactor.impl.BrowserInteractorImpl;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.suggest.ConfigResponse;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestPresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {

    private BrowserInteractor repository;
    private WeakReference<SuggestView> viewRef;

    /**
     * Filled lazily by getSearchEngine and then kept for as long as this presenter exists, so a
     * config that arrives after the first search leaves it unchanged.
     */
    private String searchEngine;

    public SuggestPresenter(com.dalsaria.mvparchitecture.viewer.MvpView fragmentView) {
        this.viewRef = new WeakReference<>((SuggestView) fragmentView);
        this.repository = new BrowserInteractorImpl();

    }

    private void retryCateSuggest() {
        viewRef.get().hideLoading();
    }

    private void retryHomeSuggest() {
        viewRef.get().hideLoading();
    }

    public void loadConfig() {
        repository.getConfig()
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<ConfigResponse>() {
                    @Override
                    public void onCompatNext(ConfigResponse response) {
                        if (response != null) {
                            // Writes the engine prefix only to preferences; the in-memory
                            // searchEngine field is not refreshed here.
                            SpUtil.putConfigString(SpUtil.SpKey.SP_BROWSER_SEARCH, response.data.searchEngine);
                        }
                    }

                    @Override
                    public void handleError(RxCompatException compatException) {
                        super.handleError(compatException);
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        SuggestPresenter.this.addDisposable(disposable);
                    }
                });
    }

    public String getSearchEngine() {
        if (TextUtils.isEmpty(searchEngine)) {
            // Falls back to a built-in search URL when preferences hold nothing. The encoded query
            // is appended directly, so any stored value must end ready for the query text.
            searchEngine = SpUtil.getConfigString(SpUtil.SpKey.SP_BROWSER_SEARCH, "https://www.google.com/search?q=");
        }
        return searchEngine;
    }

    /**
     * Network source for suggestions, and also the fallback when the cached load fails; every
     * result replaces the view's tabs through showSuggestions.
     */
    public void loadSuggestHome() {
        repository.getSuggestHome()
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::retryCateSuggest))
                .subscribe(new CompatObserver<SuggestHomeResponse>() {
                    @Override
                    public void onCompatNext(SuggestHomeResponse response) {
                        viewRef.get().showSuggestions(response);
                    }

                    @Override
                    public void handleError(RxCompatException compatException) {
                        super.handleError(compatException);
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        SuggestPresenter.this.addDisposable(disposable);
                    }
                });
    }

    public void loadCateSuggest() {
        // Reads the cached suggestions and, on error, calls loadSuggestHome once more. A failed
        // cache therefore leads to two network loads, since loadAllData has already started one.
        repository.getSuggestHomeCached()
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::retryHomeSuggest))
                .subscribe(new CompatObserver<SuggestHomeResponse>() {
                    @Override
                    public void onCompatNext(SuggestHomeResponse response) {
                        viewRef.get().showSuggestions(response);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        loadSuggestHome();
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        SuggestPresenter.this.addDisposable(disposable);
                    }
                });
    }

    public void checkUpdate() {
        // Delays a successful result by two seconds before it reaches the view.
        repository.getHomeUpdate()
                .delay(2L, TimeUnit.SECONDS)
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<HomeUpdateEntity>() {
                    @Override
                    public void onCompatNext(HomeUpdateEntity homeUpdateEntity) {
                        if (homeUpdateEntity != null) {
                            // An entity with an id means a newer build exists, so the flag is
                            // cleared and the dialog is shown. An entity without an id marks the
                            // app as current, and a null entity changes nothing.
                            if (homeUpdateEntity != null && homeUpdateEntity.getId() != null) {
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, false);
                                viewRef.get().showUpdateDialog(homeUpdateEntity);
                            } else {
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, true);
                            }
                        }
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Network errors reach the view with a null message and other errors with
                        // their text.
                        if (e.isNetWorkError()) {
                            viewRef.get().showUpdateError(null);
                        } else {
                            viewRef.get().showUpdateError(e.getMessage());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        SuggestPresenter.this.addDisposable(disposable);
                    }
                });
    }

    /**
     * Sends one GET with a new OkHttpClient. Any response, including an error status, counts as
     * reachable and opens the address; a connection failure passes the full address to
     * openSearchWord to be searched as text. OkHttp runs these callbacks on its own dispatcher
     * thread.
     */
    public void probeUrl(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                viewRef.get().openSearchWord(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only reachability matters, so the body is closed unread to free the connection.
                response.close();
                viewRef.get().openUrl(url);
            }
        });
    }
}
