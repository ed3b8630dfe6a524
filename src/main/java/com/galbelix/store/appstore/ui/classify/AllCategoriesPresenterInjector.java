/*
 * Dagger members injector that sets the presenter's dataSource from a provider; the factory runs
 * it on each presenter right after constructing it.
 */
package com.galbelix.store.appstore.ui.classify;

import com.galbelix.store.provider.repository.CategoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCategoriesPresenterInjector implements MembersInjector<AllCategoriesPresenter> {
  private final Provider<CategoryRepository> dataSourceProvider;

  public AllCategoriesPresenterInjector(Provider<CategoryRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<AllCategoriesPresenter> create(Provider<CategoryRepository> dataSourceProvider) {
    return new AllCategoriesPresenterInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(AllCategoriesPresenter instance) {
    // A null presenter throws here instead of being silently skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
  }
}
