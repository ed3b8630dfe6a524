package com.galbelix.store.provider.common.data.install.impl;

import com.galbelix.store.provider.base.db.dao.BaseDaoImpl;
import com.galbelix.store.provider.common.data.install.contract.InstallTask;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.wangjie.rapidorm.c.e.a.d_2;

/**
 * Ratings in the app_user_evaluate table, one row per app.
 */
public class InstallTaskImpl extends BaseDaoImpl<AppUserEvaluate> implements InstallTask {

    public InstallTaskImpl() {
        super(AppUserEvaluate.class);
    }

    @Override
    public AppUserEvaluate getEvaluate(int appId, long version) throws Exception {
        for (AppUserEvaluate evaluate : queryBuilder().k(d_2.c(AppUserEvaluate.APPID, appId)).f()) {
            if (evaluate.getVcode() != null && evaluate.getVcode() == version) {
                return evaluate;
            }
        }
        return null;
    }

    /**
     * The table keys rows by app id, so the app's earlier rating is removed first.
     */
    @Override
    public void save(AppUserEvaluate appUserEvaluate) throws Exception {
        deleteBuilder().f(d_2.c(AppUserEvaluate.APPID, appUserEvaluate.getAppId())).b();
        insert(appUserEvaluate);
    }
}
