/*
 * Wraps one recommendation entry of the detail page in a view model, paired with the app id and a
 * position string. Both values are fixed at construction and are only read back through getters.
 */
package com.galbelix.store.appstore.ui.detail.adapter.recommend.vm;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemRecommend;

public class AppDetailItemRecommendVM extends VM<AppDetailItemRecommend> {
  private String appId;
  private String model_position;

  public AppDetailItemRecommendVM(AppDetailItemRecommend appDetailItemRecommend, String appId, String model_position) {
    super(appDetailItemRecommend);
    this.appId = appId;
    this.model_position = model_position;
  }

  public String getAppId() {
    return appId;
  }

  public String getModel_position() {
    return model_position;
  }
}
