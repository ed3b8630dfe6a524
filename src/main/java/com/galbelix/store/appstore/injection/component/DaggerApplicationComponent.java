/*
 * Builds the application-wide repository graph from one ProviderModule. initialize wraps each
 * module factory in DoubleCheck, so a repository is created on the first call to its accessor and
 * that same instance is returned afterwards. Each of the nine ApplicationComponent methods reads
 * one of these providers. Field names do not follow the types they hold, so match them by type:
 * storageProvider holds RankApi, configProvider SpecificApi, dataProvider ShareApi and
 * storeProvider SearchApi. The Builder supplies a default ProviderModule but requires an
 * AppComponent.
 */
package com.galbelix.store.appstore.injection.component;

import com.galbelix.store.appstore.core.injection.app.AppComponent;
import com.galbelix.store.appstore.core.injection.provider.ProviderModule;
import com.galbelix.store.appstore.core.injection.provider.ProvideAppDetailApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideCategoryRepositoryFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideHomeApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideListApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideRankApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideRecommendApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideSearchApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideShareApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideSpecificApiFactory;
import com.galbelix.store.appstore.core.injection.provider.ProvideUpdateApiFactory;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.repository.CategoryRepository;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.repository.UpdateApi;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<HomeApi> contextProvider;

  private Provider<AppDetailApi> appProvider;

  private Provider<SpecificApi> configProvider;

  private Provider<CategoryRepository> cacheProvider;

  private Provider<SearchApi> storeProvider;

  private Provider<UpdateApi> fileProvider;

  private Provider<RankApi> storageProvider;

  private Provider<ShareApi> dataProvider;

  private Provider<RecommendApi> graphProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All providers share builder.serviceModule: a ProviderModule passed to the Builder is used as
   * given, and otherwise build has already created a default one.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck makes creation lazy and single: the factory runs at the first get(), and later
    // calls, from any thread, receive that instance.
    this.contextProvider =
        DoubleCheck.provider(
            ProvideHomeApiFactory.create(
                builder.serviceModule));

    this.appProvider =
        DoubleCheck.provider(
            ProvideAppDetailApiFactory.create(
                builder.serviceModule));

    // Holds SpecificApi; read by dataService.
    this.configProvider =
        DoubleCheck.provider(
            ProvideSpecificApiFactory.create(
                builder.serviceModule));

    this.cacheProvider =
        DoubleCheck.provider(
            ProvideCategoryRepositoryFactory.create(
                builder.serviceModule));

    // Holds SearchApi; read by storageService.
    this.storeProvider =
        DoubleCheck.provider(
            ProvideSearchApiFactory.create(
                builder.serviceModule));

    this.fileProvider =
        DoubleCheck.provider(
            ProvideUpdateApiFactory.create(
                builder.serviceModule));

    // Holds RankApi; read by configService.
    this.storageProvider =
        DoubleCheck.provider(
            ProvideRankApiFactory.create(
                builder.serviceModule));

    // Holds ShareApi; read by storeService.
    this.dataProvider =
        DoubleCheck.provider(
            ProvideShareApiFactory.create(
                builder.serviceModule));

    // created, but the provider is not kept
    DoubleCheck.provider(
        ProvideListApiFactory.create(
            builder.serviceModule));

    this.graphProvider =
        DoubleCheck.provider(
            ProvideRecommendApiFactory.create(
                builder.serviceModule));
  }

  @Override
  public HomeApi contextService() {
    // Each accessor delegates to its DoubleCheck provider, so repeated calls on one component
    // return one instance.
    return contextProvider.get();
  }

  @Override
  public AppDetailApi appService() {
    return appProvider.get();
  }

  @Override
  public RankApi configService() {
    // Returns RankApi from storageProvider, not from configProvider.
    return storageProvider.get();
  }

  @Override
  public UpdateApi fileService() {
    return fileProvider.get();
  }

  @Override
  public CategoryRepository cacheService() {
    return cacheProvider.get();
  }

  @Override
  public SpecificApi dataService() {
    return configProvider.get();
  }

  @Override
  public RecommendApi graphService() {
    return graphProvider.get();
  }

  @Override
  public SearchApi storageService() {
    return storeProvider.get();
  }

  @Override
  public ShareApi storeService() {
    return dataProvider.get();
  }

  public static final class Builder {
    private ProviderModule serviceModule;

    private AppComponent appDependencies;

    private Builder() {}

    /**
     * Only serviceModule has a default; a missing appDependencies throws IllegalStateException
     * naming AppComponent.
     */
    public ApplicationComponent build() {
      if (serviceModule == null) {
        // The default module is stored on the builder, so a second build call on the same builder
        // reuses it.
        this.serviceModule = new ProviderModule();
      }
      if (appDependencies == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder serviceModule(ProviderModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder appDependencies(AppComponent appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }

    /** @deprecated {@link ApplicationModule} is not used by this component; this call has no effect. */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null argument still throws NullPointerException, even though the module is otherwise
      // discarded.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
