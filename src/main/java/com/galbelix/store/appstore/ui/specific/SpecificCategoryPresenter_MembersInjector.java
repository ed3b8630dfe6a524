/*
 * Assigns SpecificCategoryPresenter's package-private dataSource field from a Provider each time
 * injectMembers runs. A null instance throws NullPointerException with a message before any
 * assignment, so the presenter must be built before injection.
 */
package com.galbelix.store.appstore.ui.specific;

import com.galbelix.store.provider.repository.SpecificApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecificCategoryPresenter_MembersInjector implements MembersInjector<SpecificCategoryPresenter> {
  private final Provider<SpecificApi> dataSourceProvider;

  public SpecificCategoryPresenter_MembersInjector(Provider<SpecificApi> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<SpecificCategoryPresenter> create(
      Provider<SpecificApi> dataSourceProvider) {
    return new SpecificCategoryPresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(SpecificCategoryPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
  }
}
