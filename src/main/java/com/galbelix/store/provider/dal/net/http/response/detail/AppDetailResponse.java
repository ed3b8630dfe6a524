/*
 * Wraps an app detail reply, adding one AppDetailDataRoot payload to the BaseHttpResponse fields
 * through a plain getter and setter.
 */
package com.galbelix.store.provider.dal.net.http.response.detail;

import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailDataRoot;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

/**
 * @Description: 服务器响应的最外层
 */

public class AppDetailResponse extends BaseHttpResponse {

    /**
     * Null until setData is called, so callers check it before use.
     */
    private AppDetailDataRoot data;

    public AppDetailDataRoot getData() {
        return data;
    }


    public void setData(AppDetailDataRoot data) {
        this.data = data;
    }
}
