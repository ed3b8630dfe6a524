/*
 * get() returns a fresh presenter on every call. The order inside get() matters: evaluateService
 * is set only by the members injector, so a presenter handed out before that step could not
 * submit.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger factory: constructs the presenter with the MvpView from contextProvider, then injects its
 * fields.
 */
public final class EvaluatePresenter_Factory implements Factory<EvaluatePresenter> {
  private final MembersInjector<EvaluatePresenter> membersInjector;

  /**
   * Supplies the view that the presenter's constructor casts to EvaluateListener.
   */
  private final Provider<MvpView> contextProvider;

  public EvaluatePresenter_Factory(MembersInjector<EvaluatePresenter> membersInjector,
                                   Provider<MvpView> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public EvaluatePresenter get() {
    EvaluatePresenter presenter = new EvaluatePresenter(contextProvider.get());
    // Runs after the constructor, since field injection needs an existing instance.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<EvaluatePresenter> create(MembersInjector<EvaluatePresenter> membersInjector,
                                                  Provider<MvpView> contextProvider) {
    return new EvaluatePresenter_Factory(membersInjector, contextProvider);
  }
}
