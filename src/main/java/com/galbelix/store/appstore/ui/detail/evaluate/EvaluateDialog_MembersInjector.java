/*
 * Dagger members injector for EvaluateDialog: injectMembers rejects a null dialog with a
 * NullPointerException, then stores whatever the presenter Provider returns in the dialog's
 * presenter field.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class EvaluateDialog_MembersInjector implements MembersInjector<EvaluateDialog> {
  private final Provider<EvaluatePresenter> presenterProvider;

  public EvaluateDialog_MembersInjector(Provider<EvaluatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EvaluateDialog> create(
      Provider<EvaluatePresenter> presenterProvider) {
    return new EvaluateDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EvaluateDialog instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Calls get() once per injection; whether that yields a new presenter each time depends on how
    // the provider is bound.
    instance.presenter = presenterProvider.get();
  }
}
