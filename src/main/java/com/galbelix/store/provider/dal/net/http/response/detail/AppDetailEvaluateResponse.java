/*
 * Wraps an app comments reply, adding one AppDetailEvaluateRoot payload to the BaseHttpResponse
 * fields through a plain getter and setter.
 */
package com.galbelix.store.provider.dal.net.http.response.detail;

import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateRoot;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

/**
 * @Description: 用于 App 评论的响应模板
 */

public class AppDetailEvaluateResponse extends BaseHttpResponse {

    /**
     * Null until setData is called, so callers check it before use.
     */
    private AppDetailEvaluateRoot data;

    public AppDetailEvaluateRoot getData() {
        return data;
    }

    public void setData(AppDetailEvaluateRoot data) {
        this.data = data;
    }
}
