/*
 * Wraps one HomeCommonDataRoot payload in data on top of what BaseHttpResponse supplies; toString
 * prints only that payload and none of the inherited fields, since it never calls the superclass
 * version.
 */
package com.galbelix.store.provider.dal.net.http.response.home;

import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class HomeCommonDataResponse extends BaseHttpResponse {

    private HomeCommonDataRoot data;

    public HomeCommonDataRoot getData() {
        return data;
    }

    public void setData(HomeCommonDataRoot data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeCommonDataResponse{" +
                "data=" + data +
                '}';
    }
}
