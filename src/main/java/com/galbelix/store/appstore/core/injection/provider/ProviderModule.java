/*
 * Binds each repository or API interface to a concrete class for the factory classes in this
 * package, which call these methods on every get. The module holds no state, so every call returns
 * a new instance, and nothing is shared unless a caller caches it.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.home.data.AppDetailPresenter;
import com.galbelix.store.provider.home.data.AppUpdateRepository;
import com.galbelix.store.provider.home.data.HomeCommonRepository;
import com.galbelix.store.provider.home.data.HomePresenter;
import com.galbelix.store.provider.home.data.RankPresenter;
import com.galbelix.store.provider.home.data.RecommendRemoteImpl;
import com.galbelix.store.provider.home.data.SearchRemoteImpl;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.home.data.SpecificCategoryRemoteImpl;
import com.galbelix.store.provider.home.data.SpecificPresenter;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.repository.CategoryRepository;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.repository.SpecificView;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.repository.UpdateApi;

/**
 * 提供Dagger内容
 */
public class ProviderModule {

  public AppDetailApi provideAppDetailApi() {
    return new AppDetailPresenter();
  }

  /**
   * CategoryRepository is served by HomePresenter, not by a category-named class; changing this
   * changes what ProvideCategoryRepositoryFactory hands out.
   */
  public CategoryRepository provideCategoryRepository() {
    return new HomePresenter();
  }

  /**
   * HomeApi is backed by HomeCommonRepository, while HomePresenter above serves
   * CategoryRepository, so the two home types are separate objects.
   */
  public HomeApi provideHomeApi() {
    return new HomeCommonRepository();
  }

  /**
   * The list binding is typed SpecificView and backed by SpecificPresenter, separate from the
   * SpecificApi binding further down.
   */
  public SpecificView provideListApi() {
    return new SpecificPresenter();
  }

  public RankApi provideRankApi() {
    return new RankPresenter();
  }

  public RecommendApi provideRecommendApi() {
    return new RecommendRemoteImpl();
  }

  public SearchApi provideSearchApi() {
    return new SearchRemoteImpl();
  }

  public ShareApi provideShareApi() {
    return new ShareRemoteImpl();
  }

  public SpecificApi provideSpecificApi() {
    return new SpecificCategoryRemoteImpl();
  }

  public UpdateApi provideUpdateApi() {
    return new AppUpdateRepository();
  }
}
