/*
 * Builds the app-level component. The Builder must receive an AppModule before build, and
 * initialize then wraps the ShareView factory in DoubleCheck.
 */
package com.galbelix.store.appstore.core.injection.app;

import com.galbelix.store.provider.repository.ShareView;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {

  private Provider<ShareView> provideRepositoryProvider;

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(Builder builder) {
    // DoubleCheck memoizes, so the first get creates the SharePresenter and every later get
    // returns that same instance.
    provideRepositoryProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(builder.appModule));
  }

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private AppModule appModule;

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Passing null to appModule already fails in checkNotNull; this check catches build being
      // called without ever setting the module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    private Builder() {
    }
  }
}
