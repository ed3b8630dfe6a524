/*
 * Dagger members injector that sets EvaluatePresenter's evaluateService from an AppDetailApi
 * Provider; EvaluatePresenter_Factory applies it right after constructing each presenter.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import com.galbelix.store.provider.repository.AppDetailApi;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class EvaluatePresenter_MembersInjector implements MembersInjector<EvaluatePresenter> {
  private final Provider<AppDetailApi> serviceProvider;

  public EvaluatePresenter_MembersInjector(Provider<AppDetailApi> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<EvaluatePresenter> create(Provider<AppDetailApi> serviceProvider) {
    return new EvaluatePresenter_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(EvaluatePresenter instance) {
    // A null presenter fails here with a NullPointerException, before the provider is asked for
    // anything.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.evaluateService = serviceProvider.get();
  }
}
