/*
 * Adds one HomeUpdateEntity payload to BaseHttpResponse. The payload is stored by reference and
 * stays null until it is set.
 */
package com.galbelix.store.provider.dal.net.http.entity.home;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class HomeUpdateSelfResponse extends BaseHttpResponse {

    private HomeUpdateEntity data;

    public HomeUpdateEntity getData() {
        return data;
    }

    public void setData(HomeUpdateEntity data) {
        this.data = data;
    }
}
