/*
 * Wraps a categories reply, adding one AllCategoriesData payload to the BaseHttpResponse fields
 * through a plain getter and setter.
 */
package com.galbelix.store.provider.dal.net.http.response.category;

import com.galbelix.store.provider.dal.net.http.entity.categories.AllCategoriesData;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

/**
 * @Description: get categories list 响应结果
 */

public class CategoriesResponse extends BaseHttpResponse {

    /**
     * Null until setData is called, so callers check it before reading categories.
     */
    private AllCategoriesData data;

    public AllCategoriesData getData() {
        return data;
    }

    public void setData(AllCategoriesData data) {
        this.data = data;
    }
}
