/*
 * Builds the per-screen object graph. initialize turns each ApplicationComponent repository into a
 * provider, wraps it in a presenter members injector, pairs that with the shared MvpView provider
 * in a presenter factory, and hands the presenter provider to the screen's members injector. Each
 * inject method then only delegates to the matching screen injector, which draws a presenter from
 * its provider. All wiring happens once, in the constructor, so both Builder inputs must be set
 * before build, and the fields are not reassigned afterwards. Repositories are fetched from the
 * ApplicationComponent lazily, at each get() on a service provider, not while wiring.
 */
package com.galbelix.store.appstore.injection.activity;

import com.galbelix.store.appstore.injection.component.ApplicationComponent;
import com.galbelix.store.appstore.ui.Rank.RankingListActivity;
import com.galbelix.store.appstore.ui.Rank.RankingListActivityMembersInjector;
import com.galbelix.store.appstore.ui.Rank.RankingPresenter;
import com.galbelix.store.appstore.ui.Rank.RankingPresenter_Factory;
import com.galbelix.store.appstore.ui.Rank.RankingPresenterMembersInjector;
import com.galbelix.store.appstore.ui.apk.ApkActivity;
import com.galbelix.store.appstore.ui.apk.ApkActivityMembersInjector;
import com.galbelix.store.appstore.ui.apk.ApkPresenter;
import com.galbelix.store.appstore.ui.apk.ApkPresenterFactory;
import com.galbelix.store.appstore.ui.app.AppActivity;
import com.galbelix.store.appstore.ui.app.AppActivityMembersInjector;
import com.galbelix.store.appstore.ui.app.UpdatePresenter;
import com.galbelix.store.appstore.ui.app.UpdatePresenter_Factory;
import com.galbelix.store.appstore.ui.app.UpdatePresenter_MembersInjector;
import com.galbelix.store.appstore.ui.classify.AllCategoriesActivity;
import com.galbelix.store.appstore.ui.classify.AllCategoriesActivityInjector;
import com.galbelix.store.appstore.ui.classify.AllCategoriesPresenterFactory;
import com.galbelix.store.appstore.ui.classify.AllCategoriesPresenterInjector;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.detail.AppDetailActivityMembersInjector;
import com.galbelix.store.appstore.ui.detail.AppDetailPresenter;
import com.galbelix.store.appstore.ui.detail.AppDetailPresenterFactory;
import com.galbelix.store.appstore.ui.detail.AppDetailPresenterMembersInjector;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluateDialog;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluateDialog_MembersInjector;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluatePresenter;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluatePresenter_Factory;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluatePresenter_MembersInjector;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.HomeActivityMembersInjector;
import com.galbelix.store.appstore.ui.home.HomePresenterFactory;
import com.galbelix.store.appstore.ui.home.HomePresenterMembersInjector;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowFragment;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowFragment_MembersInjector;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowPresenter;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowPresenter_Factory;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowPresenter_MembersInjector;
import com.galbelix.store.appstore.ui.home.mine.InstalledAppsPresenter;
import com.galbelix.store.appstore.ui.home.mine.InstalledAppsPresenterFactory;
import com.galbelix.store.appstore.ui.home.mine.InstalledAppsPresenterMembersInjector;
import com.galbelix.store.appstore.ui.home.mine.MineFragment;
import com.galbelix.store.appstore.ui.home.mine.MineFragment_MembersInjector;
import com.galbelix.store.appstore.ui.language.LanguageActivityInjector;
import com.galbelix.store.appstore.ui.language.LanguagePresenter_Factory;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity;
import com.galbelix.store.appstore.ui.remote.RemoteInstallActivity;
import com.galbelix.store.appstore.ui.remote.RemoteInstallActivity_MembersInjector;
import com.galbelix.store.appstore.ui.remote.RemoteInstallPresenter;
import com.galbelix.store.appstore.ui.remote.RemoteInstallPresenter_Factory;
import com.galbelix.store.appstore.ui.remote.RemoteMembersInjector;
import com.galbelix.store.appstore.ui.search.SearchActivity;
import com.galbelix.store.appstore.ui.search.SearchActivityMembersInjector;
import com.galbelix.store.appstore.ui.search.SearchMembersInjector;
import com.galbelix.store.appstore.ui.search.SearchPresenterFactory;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivityMembersInjector;
import com.galbelix.store.appstore.ui.setting.ShareCodeDialogActivity;
import com.galbelix.store.appstore.ui.setting.ShareCodeDialogActivityMembersInjector;
import com.galbelix.store.appstore.ui.setting.ShareCodePresenterFactory;
import com.galbelix.store.appstore.ui.setting.ShareCodePresenterMembersInjector;
import com.galbelix.store.appstore.ui.setting.ShareLinkPresenterFactory;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryActivity;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryActivityMembersInjector;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryPresenter_Factory;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryPresenter_MembersInjector;
import com.galbelix.store.appstore.ui.update.UpdateAppActivity;
import com.galbelix.store.appstore.ui.update.UpdateAppActivityInjector;
import com.galbelix.store.appstore.ui.update.UpdateAppPresenter;
import com.galbelix.store.appstore.ui.update.UpdateAppPresenterFactory;
import com.galbelix.store.appstore.ui.update.UpdateAppPresenterInjector;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.repository.CategoryRepository;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.repository.UpdateApi;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Built from the Builder's WeakViewModule; the same provider goes to every presenter factory, so
   * all screens injected by one component share one view source.
   */
  private Provider<MvpView> contextHolderProvider;

  private Provider<SpecificApi> specificServiceProvider;

  /**
   * Raw type; the unchecked warning suppressed on initialize covers passing it to
   * SpecificCategoryPresenter_Factory.
   */
  private MembersInjector specificPresenterMembersInjector;

  private Provider specificPresenterProvider;

  private MembersInjector<SpecificCategoryActivity> specificCategoryActivityMembersInjector;

  /**
   * HomeApi source shared by three presenter injectors: home, home row and installed apps.
   */
  private Provider<HomeApi> contextProvider;

  private MembersInjector homePresenterMembersInjector;

  /**
   * Provides the presenter built by HomePresenterFactory; HomeActivity's members injector draws
   * from it.
   */
  private Provider viewProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<HomeCommonRowPresenter> homeCommonRowPresenterMembersInjector;

  private Provider<HomeCommonRowPresenter> homeCommonRowPresenterProvider;

  private MembersInjector<HomeCommonRowFragment> homeCommonRowFragmentMembersInjector;

  private Provider<RankApi> rankingServiceProvider;

  private MembersInjector<RankingPresenter> rankingPresenterMembersInjector;

  private Provider<RankingPresenter> rankingPresenterProvider;

  private MembersInjector<RankingListActivity> rankingListActivityMembersInjector;

  private MembersInjector<InstalledAppsPresenter> installedAppsPresenterMembersInjector;

  private Provider<InstalledAppsPresenter> installedAppsPresenterProvider;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private Provider<RecommendApi> remoteServiceProvider;

  private MembersInjector<RemoteInstallPresenter> remoteInstallPresenterMembersInjector;

  private Provider<RemoteInstallPresenter> remoteInstallPresenterProvider;

  private MembersInjector<RemoteInstallActivity> remoteInstallActivityMembersInjector;

  /**
   * AppDetailApi source shared by the evaluate presenter injector and the app detail presenter
   * injector.
   */
  private Provider<AppDetailApi> appDetailServiceProvider;

  private MembersInjector<EvaluatePresenter> evaluatePresenterMembersInjector;

  private Provider<EvaluatePresenter> evaluatePresenterProvider;

  private MembersInjector<EvaluateDialog> evaluateDialogMembersInjector;

  /**
   * Feeds only the share code presenter; the share link presenter used for CommonSettingActivity
   * takes no repository.
   */
  private Provider<ShareApi> commonSettingApiProvider;

  private MembersInjector shareCodePresenterMembersInjector;

  private Provider shareCodePresenterProvider;

  private MembersInjector<ShareCodeDialogActivity> shareCodeDialogActivityMembersInjector;

  /**
   * Its factory gets a no-op members injector, so this presenter receives the MvpView and nothing
   * else.
   */
  private Provider shareLinkPresenterProvider;

  private MembersInjector<CommonSettingActivity> commonSettingActivityMembersInjector;

  /**
   * Like the share link and apk presenters, built with a no-op members injector, so only the
   * MvpView reaches it.
   */
  private Provider languagePresenterProvider;

  private MembersInjector<LanguageSettingActivity> languageSettingActivityMembersInjector;

  private MembersInjector<AppDetailPresenter> appDetailPresenterMembersInjector;

  private Provider<AppDetailPresenter> appDetailPresenterProvider;

  private MembersInjector<AppDetailActivity> appDetailActivityMembersInjector;

  private Provider<SearchApi> searchServiceProvider;

  private MembersInjector searchPresenterMembersInjector;

  private Provider searchPresenterProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private Provider<CategoryRepository> classifyServiceProvider;

  private MembersInjector classifyPresenterMembersInjector;

  private Provider classifyPresenterProvider;

  private MembersInjector<AllCategoriesActivity> allCategoriesActivityMembersInjector;

  /**
   * UpdateApi source shared by UpdateAppPresenter, given to UpdateAppActivity, and
   * UpdatePresenter, given to AppActivity.
   */
  private Provider<UpdateApi> appServiceProvider;

  private MembersInjector<UpdateAppPresenter> updateAppPresenterMembersInjector;

  private Provider<UpdateAppPresenter> updateAppPresenterProvider;

  private MembersInjector<UpdateAppActivity> updateAppActivityMembersInjector;

  private MembersInjector<UpdatePresenter> appPresenterMembersInjector;

  private Provider<UpdatePresenter> appPresenterProvider;

  private MembersInjector<AppActivity> appActivityMembersInjector;

  private Provider<ApkPresenter> apkPresenterProvider;

  private MembersInjector<ApkActivity> apkActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both inputs
   * are non-null.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts an empty builder; viewModule and applicationComponent must both be supplied before
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every provider and injector once. Order matters: each create call captures the current
   * field value, so a service provider must be assigned before the presenter injector that takes
   * it, and each presenter provider before its screen injector; moving a line above its input
   * would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because three presenter injectors below read it.
    this.contextProvider =
        new ServiceProviderD(builder.applicationComponent);

    // Assigned before any presenter factory, since every factory call below takes it as its second
    // argument.
    this.contextHolderProvider =
        PresenterFactory.create(builder.viewModule);

    this.specificServiceProvider =
        new ServiceProviderC(builder.applicationComponent);

    this.specificPresenterMembersInjector =
        SpecificCategoryPresenter_MembersInjector.create(specificServiceProvider);

    this.specificPresenterProvider =
        SpecificCategoryPresenter_Factory.create(
            specificPresenterMembersInjector, contextHolderProvider);

    this.specificCategoryActivityMembersInjector =
        SpecificCategoryActivityMembersInjector.create(specificPresenterProvider);

    this.homePresenterMembersInjector = HomePresenterMembersInjector.create(contextProvider);

    // The cast changes only the static type; it requires the object returned by
    // PresenterFactory.create to also be a Factory, otherwise initialize throws
    // ClassCastException.
    this.viewProvider =
        HomePresenterFactory.create(
            homePresenterMembersInjector, (Factory<MvpView>) contextHolderProvider);

    this.homeActivityMembersInjector =
        HomeActivityMembersInjector.create(viewProvider);

    this.homeCommonRowPresenterMembersInjector =
        HomeCommonRowPresenter_MembersInjector.create(contextProvider);

    this.homeCommonRowPresenterProvider =
        HomeCommonRowPresenter_Factory.create(
            homeCommonRowPresenterMembersInjector, contextHolderProvider);

    this.homeCommonRowFragmentMembersInjector =
        HomeCommonRowFragment_MembersInjector.create(homeCommonRowPresenterProvider);

    this.rankingServiceProvider =
        new ServiceProviderJ(builder.applicationComponent);

    this.rankingPresenterMembersInjector =
        RankingPresenterMembersInjector.create(rankingServiceProvider);

    this.rankingPresenterProvider =
        RankingPresenter_Factory.create(rankingPresenterMembersInjector, contextHolderProvider);

    this.rankingListActivityMembersInjector =
        RankingListActivityMembersInjector.create(rankingPresenterProvider);

    this.installedAppsPresenterMembersInjector =
        InstalledAppsPresenterMembersInjector.create(contextProvider);

    this.installedAppsPresenterProvider =
        InstalledAppsPresenterFactory.create(
            installedAppsPresenterMembersInjector, contextHolderProvider);

    this.mineFragmentMembersInjector =
        MineFragment_MembersInjector.create(installedAppsPresenterProvider);

    this.remoteServiceProvider =
        new ServiceProviderA(builder.applicationComponent);

    this.remoteInstallPresenterMembersInjector =
        RemoteMembersInjector.create(remoteServiceProvider);

    this.remoteInstallPresenterProvider =
        RemoteInstallPresenter_Factory.create(
            remoteInstallPresenterMembersInjector, contextHolderProvider);

    this.remoteInstallActivityMembersInjector =
        RemoteInstallActivity_MembersInjector.create(remoteInstallPresenterProvider);

    this.appDetailServiceProvider =
        new ServiceProviderE(builder.applicationComponent);

    // The same AppDetailApi provider is reused further down for the app detail presenter injector.
    this.evaluatePresenterMembersInjector =
        EvaluatePresenter_MembersInjector.create(appDetailServiceProvider);

    this.evaluatePresenterProvider =
        EvaluatePresenter_Factory.create(evaluatePresenterMembersInjector, contextHolderProvider);

    this.evaluateDialogMembersInjector =
        EvaluateDialog_MembersInjector.create(evaluatePresenterProvider);

    this.commonSettingApiProvider =
        new ServiceProviderG(builder.applicationComponent);

    this.shareCodePresenterMembersInjector =
        ShareCodePresenterMembersInjector.create(commonSettingApiProvider);

    this.shareCodePresenterProvider =
        ShareCodePresenterFactory.create(shareCodePresenterMembersInjector, contextHolderProvider);

    this.shareCodeDialogActivityMembersInjector =
        ShareCodeDialogActivityMembersInjector.create(shareCodePresenterProvider);

    // No-op members injector: the share link presenter gets the view but no ShareApi;
    // CommonSettingActivity is injected from this provider, not from the share code one.
    this.shareLinkPresenterProvider =
        ShareLinkPresenterFactory.create(
            MembersInjectors.noOp(), contextHolderProvider);

    this.commonSettingActivityMembersInjector =
        CommonSettingActivityMembersInjector.create(shareLinkPresenterProvider);

    this.languagePresenterProvider =
        LanguagePresenter_Factory.create(
            MembersInjectors.noOp(), contextHolderProvider);

    this.languageSettingActivityMembersInjector =
        LanguageActivityInjector.create(languagePresenterProvider);

    this.appDetailPresenterMembersInjector =
        AppDetailPresenterMembersInjector.create(appDetailServiceProvider);

    this.appDetailPresenterProvider =
        AppDetailPresenterFactory.create(
            appDetailPresenterMembersInjector, contextHolderProvider);

    this.appDetailActivityMembersInjector =
        AppDetailActivityMembersInjector.create(appDetailPresenterProvider);

    this.searchServiceProvider =
        new ServiceProviderH(builder.applicationComponent);

    this.searchPresenterMembersInjector =
        SearchMembersInjector.create(searchServiceProvider);

    this.searchPresenterProvider =
        SearchPresenterFactory.create(searchPresenterMembersInjector, contextHolderProvider);

    this.searchActivityMembersInjector =
        SearchActivityMembersInjector.create(searchPresenterProvider);

    this.classifyServiceProvider =
        new ServiceProviderF(builder.applicationComponent);

    this.classifyPresenterMembersInjector =
        AllCategoriesPresenterInjector.create(classifyServiceProvider);

    this.classifyPresenterProvider =
        AllCategoriesPresenterFactory.create(
            classifyPresenterMembersInjector, contextHolderProvider);

    this.allCategoriesActivityMembersInjector =
        AllCategoriesActivityInjector.create(classifyPresenterProvider);

    this.appServiceProvider =
        new ServiceProviderI(builder.applicationComponent);

    this.updateAppPresenterMembersInjector =
        UpdateAppPresenterInjector.create(appServiceProvider);

    this.updateAppPresenterProvider =
        UpdateAppPresenterFactory.create(updateAppPresenterMembersInjector, contextHolderProvider);

    this.updateAppActivityMembersInjector =
        UpdateAppActivityInjector.create(updateAppPresenterProvider);

    this.appPresenterMembersInjector =
        UpdatePresenter_MembersInjector.create(appServiceProvider);

    this.appPresenterProvider =
        UpdatePresenter_Factory.create(appPresenterMembersInjector, contextHolderProvider);

    this.appActivityMembersInjector =
        AppActivityMembersInjector.create(appPresenterProvider);

    // Third presenter wired with a no-op injector, alongside share link and language.
    this.apkPresenterProvider =
        ApkPresenterFactory.create(
            MembersInjectors.noOp(), contextHolderProvider);

    this.apkActivityMembersInjector =
        ApkActivityMembersInjector.create(apkPresenterProvider);
  }

  @Override
  public void injectSpecificCategory(SpecificCategoryActivity activity) {
    // A presenter comes from specificPresenterProvider, whose repository is the SpecificApi
    // obtained through dataService.
    specificCategoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectHomeListFragment(HomeCommonRowFragment fragment) {
    // The fragment gets a home row presenter built on the HomeApi provider that the home screen
    // also uses.
    homeCommonRowFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void injectAllCategories(AllCategoriesActivity activity) {
    allCategoriesActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectApp(AppActivity activity) {
    // AppActivity receives UpdatePresenter, not UpdateAppPresenter, although both read UpdateApi
    // through appServiceProvider.
    appActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectAppDetail(AppDetailActivity activity) {
    appDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectRankingList(RankingListActivity activity) {
    rankingListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectMineFragment(MineFragment fragment) {
    mineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void injectCommonSetting(CommonSettingActivity activity) {
    // Draws from the share link presenter provider, so this screen receives no ShareApi-backed
    // presenter.
    commonSettingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectRemoteInstall(RemoteInstallActivity activity) {
    remoteInstallActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectHome(HomeActivity activity) {
    // The presenter comes from viewProvider, which wraps HomePresenterFactory.
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectAppDetailPanel(EvaluateDialog dialog) {
    // Fills the EvaluateDialog from evaluatePresenterProvider, whose presenter is backed by
    // AppDetailApi.
    evaluateDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void injectLanguageSetting(LanguageSettingActivity activity) {
    languageSettingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectShareCode(ShareCodeDialogActivity activity) {
    // Only this screen is given the ShareApi-backed share code presenter.
    shareCodeDialogActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectUpdateApp(UpdateAppActivity activity) {
    updateAppActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectSearch(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectApk(ApkActivity activity) {
    // ApkActivity's presenter carries only the view; no repository is wired for it.
    apkActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Adapts ApplicationComponent.storeService to Provider<ShareApi>. Each get() asks the component
   * again, and a null result throws NullPointerException with the message below instead of
   * reaching a presenter.
   */
  private static class ServiceProviderG implements Provider<ShareApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderG(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ShareApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.storeService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads RankApi through configService on every get(); a null result is rejected the same way.
   */
  private static class ServiceProviderJ implements Provider<RankApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderJ(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RankApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.configService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * RecommendApi comes from graphService and feeds the remote install presenter.
   */
  private static class ServiceProviderA implements Provider<RecommendApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderA(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RecommendApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.graphService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * SearchApi comes from storageService and is used only by the search presenter.
   */
  private static class ServiceProviderH implements Provider<SearchApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderH(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SearchApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.storageService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * UpdateApi comes from fileService and is shared by both update presenters.
   */
  private static class ServiceProviderI implements Provider<UpdateApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderI(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public UpdateApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.fileService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * SpecificApi comes from dataService and is used only by the specific category presenter.
   */
  private static class ServiceProviderC implements Provider<SpecificApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderC(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SpecificApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.dataService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * CategoryRepository comes from cacheService and feeds the all-categories presenter.
   */
  private static class ServiceProviderF implements Provider<CategoryRepository> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderF(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CategoryRepository get() {
      return Preconditions.checkNotNull(
          applicationComponent.cacheService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * AppDetailApi comes from appService. Whether repeated get() calls return one instance depends
   * on the ApplicationComponent; DaggerApplicationComponent caches each one.
   */
  private static class ServiceProviderE implements Provider<AppDetailApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderE(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppDetailApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.appService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * HomeApi comes from contextService and backs contextProvider.
   */
  private static class ServiceProviderD implements Provider<HomeApi> {
    private final ApplicationComponent applicationComponent;

    ServiceProviderD(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HomeApi get() {
      return Preconditions.checkNotNull(
          applicationComponent.contextService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs. Setters reject null at once through checkNotNull, and build
   * rejects a missing input with IllegalStateException naming its class.
   */
  public static final class Builder {
    private WeakViewModule viewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public ActivityComponent build() {
      // Checked in this order, so when both inputs are missing the message names WeakViewModule.
      if (viewModule == null) {
        throw new IllegalStateException(WeakViewModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Calling a setter again replaces the earlier value; the last value set before build is the
     * one used.
     */
    public Builder viewModule(WeakViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
