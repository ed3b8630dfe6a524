/*
 * A Dagger-style component that wires the prefs store, the file resolver and SharePresenter
 * injection. Builder.build fills in a default module for each one that was not set. The
 * constructor then wraps each module factory in DoubleCheck, so getPrefsManager and
 * getFileResolver each create their object on the first get and return that same object
 * afterwards. inject(SharePresenter) goes through a members injector built over the same prefs
 * provider, so presenters receive the shared SpStore.
 */
package com.galbelix.store.provider.di;

import com.galbelix.store.provider.core.module.prefs.GlobalPrefsFactory;
import com.galbelix.store.provider.core.module.prefs.GlobalPrefsModule;
import com.galbelix.store.provider.dal.file.FileResolver;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.home.data.SharePresenter;
import com.galbelix.store.provider.home.data.SharePresenter_Factory;
import com.galbelix.store.provider.module.file.FileModule;
import com.galbelix.store.provider.module.file.FileModuleFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Created only through Builder; each store is made once, on first use.
 */
public final class DaggerStoreComponent implements StoreComponent {
    private Provider<SpStore> prefsProvider;
    private Provider<FileResolver> fileResolverProvider;
    private MembersInjector<SharePresenter> sharePresenterInjector;

    private DaggerStoreComponent(Builder builder) {
        // DoubleCheck memoizes the factory's result with thread-safe lazy creation, so every get
        // returns the same SpStore.
        this.prefsProvider = DoubleCheck.provider(GlobalPrefsFactory.create(builder.prefsModule));
        this.fileResolverProvider = DoubleCheck.provider(FileModuleFactory.create(builder.fileModule));
        // This must come after prefsProvider is assigned, because the injector captures that
        // provider; in the other order it would capture null.
        this.sharePresenterInjector = SharePresenter_Factory.create(this.prefsProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public SpStore getPrefsManager() {
        return this.prefsProvider.get();
    }

    public FileResolver getFileResolver() {
        return this.fileResolverProvider.get();
    }

    public void inject(SharePresenter target) {
        this.sharePresenterInjector.injectMembers(target);
    }

    public static final class Builder {
        private GlobalPrefsModule prefsModule;
        private FileModule fileModule;

        private Builder() {
        }

        public Builder setPrefsModule(GlobalPrefsModule prefsModule) {
            // checkNotNull throws NullPointerException on null, so an explicit module can never be
            // null; a setter that is never called gets the default module in build instead.
            this.prefsModule = Preconditions.checkNotNull(prefsModule);
            return this;
        }

        public Builder setFileModule(FileModule fileModule) {
            this.fileModule = Preconditions.checkNotNull(fileModule);
            return this;
        }

        public StoreComponent build() {
            if (this.prefsModule == null) {
                this.prefsModule = new GlobalPrefsModule();
            }
            if (this.fileModule == null) {
                this.fileModule = new FileModule();
            }
            return new DaggerStoreComponent(this);
        }
    }
}
