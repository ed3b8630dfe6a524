package com.galbelix.store.appstore.spider;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;

/**
 * Spider上报response
 */
public class SpiderResponse extends BaseHttpResponse implements Serializable {
}
