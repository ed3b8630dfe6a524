/*
 * Fills in the presenter field of a RankingListActivity for Dagger. The provider is kept from
 * construction and asked for a RankingPresenter on every injectMembers call.
 */
package com.galbelix.store.appstore.ui.Rank;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class RankingListActivityMembersInjector implements MembersInjector<RankingListActivity> {
    private final Provider<RankingPresenter> presenterProvider;

    public RankingListActivityMembersInjector(Provider<RankingPresenter> paramProvider) {
        this.presenterProvider = paramProvider;
    }

    public static MembersInjector<RankingListActivity> create(Provider<RankingPresenter> paramProvider) {
        return new RankingListActivityMembersInjector(paramProvider);
    }

    @Override
    public void injectMembers(RankingListActivity paramRankingListActivity) {
        // A null activity fails fast with a NullPointerException before the provider is touched.
        Objects.requireNonNull(paramRankingListActivity, "Cannot inject members into a null reference");
        paramRankingListActivity.presenter = this.presenterProvider.get();
    }
}
