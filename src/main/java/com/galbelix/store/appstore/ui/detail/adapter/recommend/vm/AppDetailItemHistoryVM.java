/*
 * Wraps one history entry of the detail page in a view model, paired with the id of the app it
 * belongs to; the id is fixed at construction.
 */
package com.galbelix.store.appstore.ui.detail.adapter.recommend.vm;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHistory;

public class AppDetailItemHistoryVM extends VM<AppDetailItemHistory> {
  private String appId;

  public AppDetailItemHistoryVM(AppDetailItemHistory appDetailItemHistory, String appId) {
    super(appDetailItemHistory);
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }
}
