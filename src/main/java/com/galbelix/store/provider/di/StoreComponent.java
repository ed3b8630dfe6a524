package com.galbelix.store.provider.di;

import com.galbelix.store.provider.dal.file.FileResolver;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.home.data.SharePresenter;

/**
 * The app-wide stores: the global prefs and the file folders.
 */
public interface StoreComponent {
    SpStore getPrefsManager();

    FileResolver getFileResolver();

    void inject(SharePresenter target);
}
