/*
 * Assigns SpecificCategoryActivity's presenter field from a Provider. Each injectMembers call
 * takes a fresh get() from that Provider, and a null target throws NullPointerException with a
 * message instead of failing inside the assignment.
 */
package com.galbelix.store.appstore.ui.specific;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecificCategoryActivityMembersInjector implements MembersInjector<SpecificCategoryActivity> {
  private final Provider<SpecificCategoryPresenter> presenterProvider;

  public SpecificCategoryActivityMembersInjector(Provider<SpecificCategoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SpecificCategoryActivity> create(
      Provider<SpecificCategoryPresenter> presenterProvider) {
    return new SpecificCategoryActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SpecificCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
