/*
 * Builds ApkPresenter instances for dependency injection. The static create method is equivalent
 * to the constructor. Each get call returns a new presenter and caches nothing.
 */
package com.galbelix.store.appstore.ui.apk;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory that builds the presenter around the provided MvpView and then runs members
 * injection on it.
 */
public final class ApkPresenterFactory implements Factory<ApkPresenter> {
  private final MembersInjector<ApkPresenter> membersInjector;
  private final Provider<MvpView> viewProvider;

  public ApkPresenterFactory(
      MembersInjector<ApkPresenter> membersInjector, Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  public static Factory<ApkPresenter> create(
      MembersInjector<ApkPresenter> membersInjector, Provider<MvpView> viewProvider) {
    return new ApkPresenterFactory(membersInjector, viewProvider);
  }

  @Override
  public ApkPresenter get() {
    MembersInjector<ApkPresenter> instance = this.membersInjector;
    // The view provider must supply an ApkView, because the presenter constructor casts it.
    ApkPresenter apkPresenter = new ApkPresenter(this.viewProvider.get());
    MembersInjectors.injectMembers(instance, apkPresenter);
    return apkPresenter;
  }
}
