/*
 * Wraps a ShareItemEntity as a VM and adds a share code and sharing user id, which stay null and 0
 * until their setters are called.
 */
package com.galbelix.store.appstore.ui.share.vm;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareItemEntity;

public class ShareItemEntityVM extends VM<ShareItemEntity> {

    private String shareCode;
    private int shareUserId;

    public ShareItemEntityVM(ShareItemEntity model) {
        super(model);
    }


    public String getShareCode() {
        return shareCode;
    }

    public int getShareUserId() {
        return shareUserId;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareUserId(int shareUserId) {
        this.shareUserId = shareUserId;
    }
}
