/*
 * Wraps the detail-page header entity in a view model and carries a download-info combination
 * beside it. The combination is set after construction and may stay null, and the header's version
 * name is read from it.
 */
package com.galbelix.store.appstore.ui.detail.adapter.head.vm;

import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDetailDownloadInfoComb;
import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;

public class AppDetailHeadVM extends VM<AppDetailItemHead> {
  private AppDetailDownloadInfoComb appDetailDownloadInfoComb;

  public AppDetailHeadVM(AppDetailItemHead appDetailItemHead) {
    super(appDetailItemHead);
  }

  public AppDetailDownloadInfoComb getAppDetailDownloadInfoComb() {
    return appDetailDownloadInfoComb;
  }

  public String getAppVername() {
    // Returns an empty string until setAppDetailDownloadInfoComb has supplied a value, so the
    // header can bind its text before the download info arrives.
    return appDetailDownloadInfoComb == null ? "" : appDetailDownloadInfoComb.getAppDetailBaseInfo().getVersion();
  }

  public void setAppDetailDownloadInfoComb(AppDetailDownloadInfoComb appDetailDownloadInfoComb) {
    this.appDetailDownloadInfoComb = appDetailDownloadInfoComb;
  }
}
