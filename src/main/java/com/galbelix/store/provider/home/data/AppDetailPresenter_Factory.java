/*
 * Fills the collaborator fields of an AppDetailPresenter from Dagger providers, implementing
 * MembersInjector. The providers are kept from construction and queried again on every injection.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.common.storage.db.evaluate.EvaluateStore;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppDetailPresenter_Factory implements MembersInjector<AppDetailPresenter> {
  private final Provider<RequestFactory> requestFactoryProvider;

  private final Provider<PhrikeManager> phrikeManagerProvider;

  private final Provider<CarpoCreator> carpoCreatorProvider;

  /**
   * Accepts a provider of any EvaluateStore subtype, so a subclass store can be supplied.
   */
  private final Provider<? extends EvaluateStore> evaluateStoreProvider;

  public AppDetailPresenter_Factory(
      Provider<RequestFactory> requestFactoryProvider,
      Provider<PhrikeManager> phrikeManagerProvider,
      Provider<CarpoCreator> carpoCreatorProvider,
      Provider<? extends EvaluateStore> evaluateStoreProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
    this.phrikeManagerProvider = phrikeManagerProvider;
    this.carpoCreatorProvider = carpoCreatorProvider;
    this.evaluateStoreProvider = evaluateStoreProvider;
  }

  @Override
  public void injectMembers(AppDetailPresenter instance) {
    // A null target is rejected with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in this order; whether instances are
    // shared is up to each provider.
    instance.appDetailRepo = requestFactoryProvider.get();
    instance.downloadHelper = phrikeManagerProvider.get();
    instance.downloadManager = carpoCreatorProvider.get();
    instance.evaluateStore = evaluateStoreProvider.get();
  }

  /**
   * Static creation entry, the same as calling the constructor.
   */
  public static MembersInjector<AppDetailPresenter> create(
      Provider<RequestFactory> requestFactoryProvider,
      Provider<PhrikeManager> phrikeManagerProvider,
      Provider<CarpoCreator> carpoCreatorProvider,
      Provider<? extends EvaluateStore> evaluateStoreProvider) {
    return new AppDetailPresenter_Factory(
        requestFactoryProvider,
        phrikeManagerProvider,
        carpoCreatorProvider,
        evaluateStoreProvider);
  }
}
