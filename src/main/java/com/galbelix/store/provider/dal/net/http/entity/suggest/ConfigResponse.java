/*
 * Models a config reply: the BaseHttpResponse fields plus a public data object whose only value is
 * a searchEngine string.
 */
package com.galbelix.store.provider.dal.net.http.entity.suggest;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;

public class ConfigResponse extends BaseHttpResponse implements Serializable {

    /**
     * Public with no accessor, so callers read data.searchEngine directly and must handle a null
     * data.
     */
    public Data data;

    public static class Data implements Serializable{
        public String searchEngine;
    }
}
