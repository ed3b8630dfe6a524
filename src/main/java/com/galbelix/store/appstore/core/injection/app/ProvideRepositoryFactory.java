/*
 * Adapts AppModule.provideRepository to Dagger's Factory. Every get calls the module again, so it
 * yields a new SharePresenter each time unless it is wrapped in DoubleCheck as DaggerAppComponent
 * does.
 */
package com.galbelix.store.appstore.core.injection.app;

import com.galbelix.store.provider.repository.ShareView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Factory<ShareView> {

  private final AppModule module;

  public ProvideRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<ShareView> create(AppModule module) {
    return new ProvideRepositoryFactory(module);
  }

  @Override public ShareView get() {
    ShareView repository = module.provideRepository();
    // A null from the module throws NullPointerException here instead of being returned.
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
