/*
 * Response wrapper whose data field carries the SpecificCategoryData payload, while the common
 * response fields come from BaseHttpResponse.
 */
package com.galbelix.store.provider.dal.net.http.response.specific;

import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class SpecificCategoryResponse extends BaseHttpResponse {
    private SpecificCategoryData data;

    public SpecificCategoryData getData() {
        return data;
    }

    public void setData(SpecificCategoryData data) {
        this.data = data;
    }
}
