/*
 * Callbacks that RankingPresenter uses to give the activity its rank types, one type's results,
 * and a network failure while loading types.
 */
package com.galbelix.store.appstore.ui.Rank;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;

interface RankingListView extends MvpView {

    void showTypes(RankTypeResponse.TypeData typeData);

    void showResultData(RankResultResponse.RankResultData resultData);

    void showNetworkError();

}
