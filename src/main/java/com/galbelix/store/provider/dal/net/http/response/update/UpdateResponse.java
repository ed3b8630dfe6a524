/*
 * Response wrapper whose data field carries the UpdateAppData payload, with the shared response
 * fields coming from BaseHttpResponse.
 */
package com.galbelix.store.provider.dal.net.http.response.update;

import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class UpdateResponse extends BaseHttpResponse {
    private UpdateAppData data;

    public UpdateAppData getData() {
        return data;
    }

    public void setData(UpdateAppData data) {
        this.data = data;
    }
}
