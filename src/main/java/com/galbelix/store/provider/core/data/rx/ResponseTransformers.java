/*
 * Gives subclasses RxJava transformers that turn a business-failed HTTP response into a stream
 * error. It also has two getters for components held by the AppConfig singleton. Each presenter
 * below extends this class and calls one getter in its constructor to inject itself.
 */
package com.galbelix.store.provider.core.data.rx;

import com.dalsaria.xfunc.func.Func1;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.module.component.AppComponent;
import com.galbelix.store.provider.di.StoreComponent;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import io.reactivex.ObservableTransformer;

public class ResponseTransformers {
  /**
   * 映射业务异常
   *
   * @param mapper mapper
   * @param <T>    泛型，子类
   * @param <R>    泛型，实体
   * @return transformer
   */
  public static <T extends BaseHttpResponse, R> ObservableTransformer<T, R> mapBizResponse(Func1<T, R> mapper) {
    // An exception thrown inside map ends the stream with onError, so mapper runs only for
    // responses that passed the check.
    return upstream -> upstream.map(response -> {
      if (!response.isBizSucceed(false)) {
        throw response.toCompatException();
      }
      return mapper.call(response);
    });
  }
  /**
   * 映射业务异常
   *
   * @param <T> 泛型，子类
   * @return transformer
   */
  public static <T extends BaseHttpResponse> ObservableTransformer<T, T> checkBizSucceed() {
    // Same check as mapBizResponse but with no mapping: a passing response flows on unchanged
    // through the shared ResponseCheckFunction.
    return upstream -> upstream.map(ResponseCheckFunction.INSTANCE);
  }

  public AppComponent getPrefsRepo() {
    return AppConfig.getInstance().serviceClient;
  }

  public StoreComponent getSessionRepo() {
    return AppConfig.getInstance().netClient;
  }

}
