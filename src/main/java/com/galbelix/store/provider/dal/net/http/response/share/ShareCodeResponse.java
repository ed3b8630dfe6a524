/*
 * Response wrapper whose data field carries the ShareEntity payload, with the shared response
 * fields coming from BaseHttpResponse.
 */
package com.galbelix.store.provider.dal.net.http.response.share;

import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class ShareCodeResponse extends BaseHttpResponse {
    private ShareEntity data;

    public ShareEntity getData() {
        return data;
    }

    public void setData(ShareEntity data) {
        this.data = data;
    }
}
