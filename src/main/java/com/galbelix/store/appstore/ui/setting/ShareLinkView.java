/*
 * The callback through which ShareLinkPresenter passes loaded, non-null share link data to its
 * view.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;

/**
 *获取分享
 */
interface ShareLinkView extends MvpView {
    void showLinkData(LinkData data);
}
