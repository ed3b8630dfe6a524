/*
 * Callbacks through which ShareCodePresenter reports to the code entry screen: share-code lookup
 * failures and results, and share link failures and data.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

interface ShareCodeView extends MvpView {
    void onShareCodeError(RxCompatException e);

    void onLinkError();

    void onShareEntityLoaded(ShareEntity data);

    void onLinkLoaded(LinkData data);
}
