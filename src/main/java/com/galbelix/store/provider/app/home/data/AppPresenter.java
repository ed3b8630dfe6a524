package com.galbelix.store.provider.app.home.data;

import com.galbelix.store.provider.common.data.install.contract.InstallRecord;
import com.galbelix.store.provider.core.data.cache.CacheMarker;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.request.RequestFactory;

/**
 * Holds what AppComponent.injectPresenter hands it; its fields are set only by injection.
 */
public class AppPresenter {

    SpStore prefs;

    SpStore userPrefs;

    InstallRecord installRecord;

    CacheMarker cacheMarker;

    RequestFactory requestFactory;
}
