/*
 * Carries one HomeMineData payload in data beside the inherited BaseHttpResponse fields, read and
 * written only through getData and setData.
 */
package com.galbelix.store.provider.dal.net.http.response.home;

import com.galbelix.store.provider.dal.net.http.entity.home.mine.HomeMineData;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

/**
 * mine 长图标 返回值模型。
 */

public class HomeMineLongIconResponse extends BaseHttpResponse {
    private HomeMineData data;

    public HomeMineData getData() {
        return data;
    }

    public void setData(HomeMineData data) {
        this.data = data;
    }
}
