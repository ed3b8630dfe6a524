/*
 * Declares the injection entry points of the built component: each method takes an object that
 * already exists and fills its injectable members from the component's bindings, so callers
 * construct the target first and then pass it in. Callers pick a method by its parameter type,
 * because the method names are not tied to those types.
 */
package com.galbelix.store.provider.module.component;

import com.galbelix.store.provider.home.data.AppDetailPresenter;
import com.galbelix.store.provider.app.home.data.AppPresenter;
import com.galbelix.store.provider.home.data.AppUpdateRepository;
import com.galbelix.store.provider.home.data.HomeCommonRepository;
import com.galbelix.store.provider.home.data.HomePresenter;
import com.galbelix.store.provider.home.data.RankPresenter;
import com.galbelix.store.provider.home.data.RecommendRemoteImpl;
import com.galbelix.store.provider.home.data.SearchRemoteImpl;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.home.data.SpecificCategoryRemoteImpl;
import com.galbelix.store.provider.home.data.SpecificPresenter;

public interface AppComponent {
    void injectActivity(SpecificCategoryRemoteImpl target);
    void injectFragment(AppUpdateRepository target);
    void injectService(HomeCommonRepository target);
    void injectReceiver(RecommendRemoteImpl target);
    void injectProvider(SearchRemoteImpl target);
    void injectTask(AppDetailPresenter target);
    void injectPresenter(AppPresenter target);
    void injectAdapter(ShareRemoteImpl target);
    void injectHelper(SpecificPresenter target);
    void injectDialog(HomePresenter target);
    void injectView(RankPresenter target);
}
