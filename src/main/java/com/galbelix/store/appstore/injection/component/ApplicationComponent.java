/*
 * Lists the nine repository services of the application graph; DaggerActivityComponent's service
 * providers pull each one through these methods. Match methods to their uses by return type:
 * configService returns RankApi, storeService returns ShareApi, and storageService returns
 * SearchApi.
 */
package com.galbelix.store.appstore.injection.component;

import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.repository.CategoryRepository;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.repository.UpdateApi;

public interface ApplicationComponent {

    HomeApi contextService();

    AppDetailApi appService();
    CategoryRepository cacheService();
    SpecificApi dataService();
    RecommendApi graphService();
    UpdateApi fileService();
    RankApi configService();
    ShareApi storeService();
    SearchApi storageService() ;



}
