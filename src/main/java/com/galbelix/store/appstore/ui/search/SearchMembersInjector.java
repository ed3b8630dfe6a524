/*
 * Dagger members injector that sets a SearchPresenter's repository field from a SearchApi
 * provider. The static create method only wraps the constructor. injectMembers must run on an
 * existing presenter before that presenter reads repository, and a null presenter throws
 * NullPointerException.
 */
package com.galbelix.store.appstore.ui.search;

import com.galbelix.store.provider.repository.SearchApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchMembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SearchApi> provider;

  public SearchMembersInjector(Provider<SearchApi> provider) {
    this.provider = provider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SearchApi> provider) {
    return new SearchMembersInjector(provider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = provider.get();
  }
}
