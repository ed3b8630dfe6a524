/*
 * Builds the object graph behind AppComponent. A Builder collects module instances and fills in
 * defaults for every module except StoreComponent, then hands itself to the private constructor,
 * which wires all providers and member injectors once in initialize. Providers wrapped with
 * DoubleCheck create their value on the first get and return that same instance for the life of
 * this component. PrefsProvider instead asks StoreComponent again on every call. Each inject
 * method forwards its target to the injector built for that type, so the injectors and providers
 * are shared state that is fixed at construction and never reassigned.
 */
package com.galbelix.store.provider.module.component;

import com.galbelix.store.provider.core.data.cache.CacheMarker;
import com.galbelix.store.provider.di.StoreComponent;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.home.data.AppDetailPresenter;
import com.galbelix.store.provider.home.data.AppDetailPresenter_Factory;
import com.galbelix.store.provider.app.home.data.AppPresenter;
import com.galbelix.store.provider.app.home.data.AppPresenter_Factory;
import com.galbelix.store.provider.home.data.AppUpdateRepository;
import com.galbelix.store.provider.home.data.AppUpdateRepositoryFactory;
import com.galbelix.store.provider.home.data.HomeCommonRepository;
import com.galbelix.store.provider.app.home.data.HomeCommonRepository_Factory;
import com.galbelix.store.provider.home.data.HomePresenter;
import com.galbelix.store.provider.home.data.HomePresenter_Factory;
import com.galbelix.store.provider.home.data.RankPresenter;
import com.galbelix.store.provider.home.data.RankPresenter_Factory;
import com.galbelix.store.provider.home.data.RecommendRemoteImpl;
import com.galbelix.store.provider.home.data.RecommendRemoteImpl_MembersInjector;
import com.galbelix.store.provider.home.data.SearchRemoteImpl;
import com.galbelix.store.provider.home.data.SearchRemoteImpl_MembersInjector;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.home.data.ShareRemoteImpl_MembersInjector;
import com.galbelix.store.provider.home.data.SpecificCategoryRemoteImpl;
import com.galbelix.store.provider.home.data.SpecificCategoryRemoteImpl_MembersInjector;
import com.galbelix.store.provider.home.data.SpecificPresenter;
import com.galbelix.store.provider.home.data.SpecificPresenter_Factory;
import com.galbelix.store.provider.home.data.SuggestPresenter_Factory;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.install.InstallCreatorFactory;
import com.galbelix.store.provider.install.InstallCreatorModule;
import com.galbelix.store.provider.module.carpo.CarpoModule;
import com.galbelix.store.provider.module.carpo.CarpoModuleFactory;
import com.galbelix.store.provider.module.database.DatabaseModule;
import com.galbelix.store.provider.module.database.DatabaseModuleFactory;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.module.phrike.PhrikeModule;
import com.galbelix.store.provider.module.phrike.PhrikeModuleFactory;
import com.galbelix.store.provider.core.module.prefs.UserPrefsFactory;
import com.galbelix.store.provider.core.module.prefs.UserPrefsModule;
import com.galbelix.store.provider.module.task.TaskModule;
import com.galbelix.store.provider.module.task.TaskModuleFactory;
import com.galbelix.store.provider.module.task.TaskRecordFactory;
import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.common.data.install.contract.InstallRecord;
import com.galbelix.store.provider.common.data.install.contract.InstallTask;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Each injector field is assigned once in initialize and is read by exactly one inject method
     * below.
     */
    private MembersInjector<SpecificCategoryRemoteImpl> specificCategoryRemoteImplInjector;
    private MembersInjector<AppUpdateRepository> appUpdateRepositoryInjector;
    private MembersInjector<SpecificPresenter> specificPresenterInjector;
    private MembersInjector<SearchRemoteImpl> searchRemoteImplInjector;
    private MembersInjector<RecommendRemoteImpl> recommendRemoteImplInjector;
    private MembersInjector<RankPresenter> rankPresenterInjector;
    private MembersInjector<ShareRemoteImpl> shareRemoteImplInjector;
    private MembersInjector<AppDetailPresenter> appDetailPresenterInjector;
    private MembersInjector<HomePresenter> homePresenterInjector;
    private MembersInjector<HomeCommonRepository> homeCommonRepositoryInjector;
    private MembersInjector<AppPresenter> appPresenterInjector;
    /**
     * These providers are passed into the injectors. prefsProvider is the only one not wrapped in
     * DoubleCheck, so what it returns depends on StoreComponent on every get.
     */
    private Provider<SpStore> prefsProvider;
    private Provider<SpStore> userPrefsProvider;
    private Provider<RequestFactory> databaseProvider;
    private Provider<InstallRecord> cacheProvider;
    private Provider<CacheMarker> settingsProvider;
    private Provider<CarpoCreator> phrikeModuleProvider;
    private Provider<PhrikeManager> phrikeManagerProvider;
    /**
     * Built from the same TaskModule instance as cacheProvider but through TaskModuleFactory, so
     * it yields an InstallTask rather than an InstallRecord.
     */
    private Provider<InstallTask> cacheProvider2;

    /**
     * prefsModule must be called before build; the other setters are optional.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only reachable through Builder.build, which has already filled every module field, so
     * initialize reads them without null checks.
     */
    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Order matters here: each create call receives the current field values, so every provider
     * must be assigned before the first injector that takes it. An injector moved above its
     * providers would be handed null.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck memoizes, so the first get runs the TaskRecordFactory and later gets return
        // that same InstallRecord.
        this.cacheProvider = DoubleCheck.provider(TaskRecordFactory.create(builder.taskModule));
        this.settingsProvider = DoubleCheck.provider(CarpoModuleFactory.create(builder.carpoModule));
        // Not memoized, so each get calls getPrefsManager on StoreComponent again.
        this.prefsProvider = new DaggerAppComponent.PrefsProvider(builder.storeComponent);
        this.userPrefsProvider = DoubleCheck.provider(UserPrefsFactory.create(builder.userPrefsModule));
        this.databaseProvider = DoubleCheck.provider(DatabaseModuleFactory.create(builder.databaseModule));
        // AppPresenter receives five providers, among them both SpStore sources: prefsProvider
        // from StoreComponent and userPrefsProvider from UserPrefsModule.
        this.appPresenterInjector = AppPresenter_Factory.create(this.prefsProvider, this.userPrefsProvider, this.cacheProvider, this.settingsProvider, this.databaseProvider);
        HomeCommonRepository_Factory.create(this.prefsProvider);
        // The injector for HomeCommonRepository comes from SuggestPresenter_Factory and takes
        // databaseProvider and prefsProvider, in that order.
        this.homeCommonRepositoryInjector = SuggestPresenter_Factory.create(this.databaseProvider, this.prefsProvider);
        // PhrikeModule always returns the PhrikeManager.getInstance singleton, so memoizing it
        // here creates no second instance.
        this.phrikeManagerProvider = DoubleCheck.provider(PhrikeModuleFactory.create(builder.phrikeModule));
        // phrikeModuleProvider holds the CarpoCreator that InstallCreatorModule supplies.
        this.phrikeModuleProvider = DoubleCheck.provider(InstallCreatorFactory.create(builder.installCreatorModule));
        this.cacheProvider2 = DoubleCheck.provider(TaskModuleFactory.create(builder.taskModule));
        // AppDetailPresenter is the only target that receives the PhrikeManager, CarpoCreator and
        // InstallTask providers.
        this.appDetailPresenterInjector = AppDetailPresenter_Factory.create(this.databaseProvider, this.phrikeManagerProvider, this.phrikeModuleProvider, this.cacheProvider2);
        // From here on, each injector takes only databaseProvider. Because that provider is
        // memoized, these injectors share one RequestFactory with AppPresenter, AppDetailPresenter
        // and HomeCommonRepository.
        this.homePresenterInjector = HomePresenter_Factory.create(this.databaseProvider);
        this.specificCategoryRemoteImplInjector = SpecificCategoryRemoteImpl_MembersInjector.create(this.databaseProvider);
        this.appUpdateRepositoryInjector = AppUpdateRepositoryFactory.create(this.databaseProvider);
        this.searchRemoteImplInjector = SearchRemoteImpl_MembersInjector.create(this.databaseProvider);
        this.rankPresenterInjector = RankPresenter_Factory.create(this.databaseProvider);
        this.shareRemoteImplInjector = ShareRemoteImpl_MembersInjector.create(this.databaseProvider);
        this.specificPresenterInjector = SpecificPresenter_Factory.create(this.databaseProvider);
        this.recommendRemoteImplInjector = RecommendRemoteImpl_MembersInjector.create(this.databaseProvider);
    }

    /**
     * Each inject method only forwards to its injector; the parameter type, not the method name,
     * decides which bindings are applied.
     */
    public void injectActivity(SpecificCategoryRemoteImpl target) {
        this.specificCategoryRemoteImplInjector.injectMembers(target);
    }

    public void injectFragment(AppUpdateRepository target) {
        this.appUpdateRepositoryInjector.injectMembers(target);
    }

    public void injectService(HomeCommonRepository target) {
        this.homeCommonRepositoryInjector.injectMembers(target);
    }

    public void injectReceiver(RecommendRemoteImpl target) {
        this.recommendRemoteImplInjector.injectMembers(target);
    }

    public void injectProvider(SearchRemoteImpl target) {
        this.searchRemoteImplInjector.injectMembers(target);
    }

    public void injectTask(AppDetailPresenter target) {
        this.appDetailPresenterInjector.injectMembers(target);
    }

    public void injectPresenter(AppPresenter target) {
        this.appPresenterInjector.injectMembers(target);
    }

    public void injectAdapter(ShareRemoteImpl target) {
        this.shareRemoteImplInjector.injectMembers(target);
    }

    public void injectHelper(SpecificPresenter target) {
        this.specificPresenterInjector.injectMembers(target);
    }

    public void injectDialog(HomePresenter target) {
        this.homePresenterInjector.injectMembers(target);
    }

    public void injectView(RankPresenter target) {
        this.rankPresenterInjector.injectMembers(target);
    }

    /**
     * Adapts StoreComponent to a Provider. If getPrefsManager returns null, checkNotNull throws a
     * NullPointerException with the message below when get is called, not when the component is
     * built.
     */
    private static class PrefsProvider implements Provider<SpStore> {
        private final StoreComponent appComponent;

        PrefsProvider(StoreComponent appComponent) {
            this.appComponent = appComponent;
        }

        public SpStore get() {
            return (SpStore)Preconditions.checkNotNull(this.appComponent.getPrefsManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Only three modules can be supplied from outside. phrikeModule, installCreatorModule,
     * carpoModule and databaseModule have no setter, so build always creates them with their
     * no-argument constructors.
     */
    public static final class Builder {
        private PhrikeModule phrikeModule;
        private StoreComponent storeComponent;
        private InstallCreatorModule installCreatorModule;
        private UserPrefsModule userPrefsModule;
        private TaskModule taskModule;
        private CarpoModule carpoModule;
        private DatabaseModule databaseModule;

        private Builder() {
        }

        /**
         * The setter names differ from the types they store: cacheModule stores a TaskModule,
         * prefsModule a StoreComponent, and networkModule a UserPrefsModule. Passing null to any
         * of them fails at once in checkNotNull.
         */
        public Builder cacheModule(TaskModule cacheModule) {
            this.taskModule = (TaskModule)Preconditions.checkNotNull(cacheModule);
            return this;
        }

        public Builder prefsModule(StoreComponent prefsModule) {
            this.storeComponent = (StoreComponent)Preconditions.checkNotNull(prefsModule);
            return this;
        }

        public Builder networkModule(UserPrefsModule networkModule) {
            this.userPrefsModule = (UserPrefsModule)Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Defaults are written into the builder's own fields, so calling build twice on one
         * Builder gives two components that share the same module instances.
         */
        public AppComponent build() {
            if (this.taskModule == null) {
                this.taskModule = new TaskModule();
            }

            if (this.carpoModule == null) {
                this.carpoModule = new CarpoModule();
            }

            if (this.userPrefsModule == null) {
                this.userPrefsModule = new UserPrefsModule();
            }

            if (this.databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }

            if (this.phrikeModule == null) {
                this.phrikeModule = new PhrikeModule();
            }

            if (this.installCreatorModule == null) {
                this.installCreatorModule = new InstallCreatorModule();
            }

            // StoreComponent has no default because PrefsProvider needs it; without prefsModule,
            // build throws IllegalStateException naming the class.
            if (this.storeComponent == null) {
                throw new IllegalStateException(StoreComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerAppComponent(this);
            }
        }
    }
}
