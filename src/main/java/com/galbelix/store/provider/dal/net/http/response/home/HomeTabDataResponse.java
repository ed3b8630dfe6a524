/*
 * Carries one HomeTabData payload in data beside the inherited BaseHttpResponse fields; toString
 * renders just that payload, so a logged response shows the tab data and none of the base fields.
 */
package com.galbelix.store.provider.dal.net.http.response.home;

import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabData;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

/**
 * tab 接口返回体
 */

public class HomeTabDataResponse extends BaseHttpResponse {

    private HomeTabData data;

    public HomeTabData getData() {
        return data;
    }

    public void setData(HomeTabData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeTabDataResponse{" +
                "data=" + data +
                '}';
    }
}
