/*
 * Wraps one evaluate entry for the detail list. Its view type comes from the model's type, and it
 * carries a mutable mark flag that AppDetailPresenter sets on the item of view type 0 when the app
 * is already marked.
 */
package com.galbelix.store.appstore.ui.detail.adapter.evaluate.vm;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemEvaluate;

/**
 * @Description App详情 - 评论视图模型
 */
public class AppDetailEvaluateItemVM
        extends VM<AppDetailItemEvaluate> {

    public boolean isHasMark;

    public AppDetailEvaluateItemVM(AppDetailItemEvaluate model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return getModel().getType();
    }

    public boolean isHasMark() {
        return isHasMark;
    }

    public void setHasMark(boolean hasMark) {
        isHasMark = hasMark;
    }
}
