/*
 * Supplies CategoryRepository through Dagger's Factory interface by calling
 * ProviderModule.provideCategoryRepository on each get. No instance is cached here, so each call
 * returns a fresh HomePresenter, and a null from the module fails checkNotNull with a
 * NullPointerException.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.CategoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCategoryRepositoryFactory implements Factory<CategoryRepository> {

  private final ProviderModule module;

  public ProvideCategoryRepositoryFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<CategoryRepository> create(ProviderModule module) {
    return new ProvideCategoryRepositoryFactory(module);
  }

  @Override public CategoryRepository get() {
    CategoryRepository categoryRepository = module.provideCategoryRepository();
    Preconditions.checkNotNull(categoryRepository, "Cannot return null from a non-@Nullable @Provides method");
    return categoryRepository;
  }
}
