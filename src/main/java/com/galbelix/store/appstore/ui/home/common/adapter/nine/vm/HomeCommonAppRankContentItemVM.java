/*
 * Wraps one ranked app entry for the home rank card and carries three integers beside it, which
 * are fixed at construction and can only be read afterwards; the constructor stores citiId as
 * navId and bufferId as bid.
 */
package com.galbelix.store.appstore.ui.home.common.adapter.nine.vm;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankContentItem;

public class HomeCommonAppRankContentItemVM extends VM<HomeCommonAppRankContentItem> {
    private int type;
    private int bid;
    private int navId;


    public HomeCommonAppRankContentItemVM(HomeCommonAppRankContentItem appInfo, int type, int citiId,int bufferId) {
        super(appInfo);
        this.type = type;
        this.bid = bufferId;
        this.navId=citiId;
    }

    public int getBid() {
        return bid;
    }

    public int getNavId() {
        return navId;
    }

    public int getType() {
        return type;
    }
}
