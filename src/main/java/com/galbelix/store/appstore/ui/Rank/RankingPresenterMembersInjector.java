/*
 * Fills in the repository field of a RankingPresenter for Dagger. It holds a RankApi provider from
 * construction and reads it once per injectMembers call; create is a static shortcut for the
 * constructor.
 */
package com.galbelix.store.appstore.ui.Rank;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.galbelix.store.provider.repository.RankApi;

import java.util.Objects;

public final class RankingPresenterMembersInjector implements MembersInjector<RankingPresenter> {
    private final Provider<RankApi> repositoryProvider;

    public RankingPresenterMembersInjector(Provider<RankApi> paramProvider) {
        this.repositoryProvider = paramProvider;
    }

    public static MembersInjector<RankingPresenter> create(Provider<RankApi> paramProvider) {
        return new RankingPresenterMembersInjector(paramProvider);
    }

    @Override
    public void injectMembers(RankingPresenter paramRankingPresenter) {
        // Null targets throw a NullPointerException here, so the provider is never queried for
        // them.
        Objects.requireNonNull(paramRankingPresenter, "Cannot inject members into a null reference");
        paramRankingPresenter.repository = this.repositoryProvider.get();
    }
}
