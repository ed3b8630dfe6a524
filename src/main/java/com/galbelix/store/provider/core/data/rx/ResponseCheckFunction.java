/*
 * Casts each item to BaseHttpResponse and returns it unchanged when isBizSucceed(false) holds;
 * otherwise it throws the exception built by toCompatException. One shared instance serves every
 * caller.
 */
package com.galbelix.store.provider.core.data.rx;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import io.reactivex.functions.Function;

/**
 * Response check function.
 */
public final class ResponseCheckFunction implements Function {

  public static final ResponseCheckFunction INSTANCE = new ResponseCheckFunction();

  private ResponseCheckFunction() {
  }

  @Override
  public final Object apply(Object o) throws Exception {
    // The raw Function accepts any Object, so an item that is not a BaseHttpResponse fails here
    // with a ClassCastException.
    BaseHttpResponse response = (BaseHttpResponse) o;
    if (!response.isBizSucceed(false)) {
      throw response.toCompatException();
    }
    return response;
  }
}
