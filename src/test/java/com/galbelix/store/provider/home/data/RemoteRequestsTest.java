/*
 * Runs each store request class against the server that ProviderTestCase provides and checks that
 * the JSON parses into typed entities: detail sections, rankings, search, category,
 * recommendations, share, home rows and update checks. Two tests cover error paths, a business
 * failure code and an unreachable host, and both collect the error through errorOf's
 * CompatObserver. The home test also checks that the first page is kept as text and marked as
 * loaded.
 */
package com.galbelix.store.provider.home.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHistory;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemImage;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemRecommend;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemTitle;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFiveIconNameItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgAppItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonUpdateFourItem;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Each request kind of the store, answered by the API stand-in and parsed into its entity.
 */
public class RemoteRequestsTest extends ProviderTestCase {

    @Test
    public void detailFeedHasTypedSections() {
        AppDetailDataRoot root = new AppDetailPresenter().getAppDetail("107").blockingFirst();
        assertEquals("com.example.tvapps.chess", root.getPackagename());
        // The casts throw ClassCastException if a section is parsed into another item type, so
        // they pin the concrete type of each section.
        AppDetailItemHead head = (AppDetailItemHead) root.getList().get(0).getItems().get(0);
        assertEquals(201, head.getCode());
        assertEquals("Screenshots", ((AppDetailItemTitle) root.getList().get(1).getItems().get(0)).getTitle());
        assertTrue(root.getList().get(2).getItems().get(0) instanceof AppDetailItemImage);
        assertEquals(73, ((AppDetailItemEvaluate) root.getList().get(3).getItems().get(0)).getType());
        assertTrue(root.getList().get(5).getItems().get(0) instanceof AppDetailItemRecommend);
        // The section at index 7 holds two items, and the first is a history entry.
        assertEquals(2, root.getList().get(7).getItems().size());
        assertTrue(root.getList().get(7).getItems().get(0) instanceof AppDetailItemHistory);
    }

    @Test
    public void rankingTypesThenRankedApps() {
        RankPresenter ranks = new RankPresenter();
        List<RankTypeResponse.TypeData.TypeItemData> types = ranks.getRankType(1).blockingFirst().getList();
        assertEquals("Hot", types.get(0).getTitle());
        assertEquals(1, types.get(0).getSelected());
        // The ranked apps are requested with the id of the second tab from getRankType, so this
        // call depends on the type list parsing first.
        List<RankResultResponse.RankResultData.ResultItemData> apps = ranks.getRankResult(types.get(1).getId()).blockingFirst().getList();
        assertEquals("com.example.tvapps.speed", apps.get(0).getPackname());
        // Ranks start at 1 for the top app.
        assertEquals(1, apps.get(0).getIndex());
    }

    @Test
    public void searchByKeywordAndHotList() {
        SearchRemoteImpl search = new SearchRemoteImpl();
        SearchResponse.SearchResultData found = search.search(1, "chess").blockingFirst();
        assertEquals(1, found.getTotal());
        assertEquals("com.example.tvapps.chess", found.getList().get(0).getPackagename());
        // The hot list request takes no keyword and returns six entries.
        assertEquals(6, search.getSearchHot().blockingFirst().getList().size());
    }

    @Test
    public void categoryPageAndOpenWithRecommendations() {
        SpecificCategoryData games = new SpecificCategoryRemoteImpl().getSpecificCategory(1, 3).blockingFirst();
        assertEquals("Games", games.getTitle());
        assertEquals(3, games.getList().size());
        assertEquals(109, new RecommendRemoteImpl().getOpenRecommend("apk").blockingFirst().getList().get(0).getId());
    }

    @Test
    public void shareCodeLinksAndShareCount() {
        ShareRemoteImpl share = new ShareRemoteImpl();
        ShareEntity entity = share.getShare("TV2024").blockingFirst();
        assertEquals("Family picks", entity.getTitle());
        assertEquals(4, entity.getDataList().size());
        assertEquals("support@example.com", share.getShareLink().blockingFirst().getEmail());
        // fetchQrLink posts a share-count increment for app 103. Its result is ignored and only
        // the posted form is checked.
        share.fetchQrLink("103").blockingFirst();
        List<Map<String, String>> posted = ApiStub.posted("/a1/share/shareInc");
        assertEquals("103", posted.get(posted.size() - 1).get("appid"));
    }

    @Test
    public void businessFailureBecomesCompatException() {
        // The server answers share code "NOPE00" with business code 91. CompatObserver wraps that
        // in RxCompatException with isNetWorkError false.
        RxCompatException error = errorOf(new ShareRemoteImpl().getShare("NOPE00"));
        assertEquals(91, error.getCode());
        assertFalse(error.isNetWorkError());
    }

    @Test
    public void unreachableServerIsNetworkError() {
        // The API_URL system property chooses the host. Port 1 on loopback refuses the connection,
        // which surfaces as a network error. The old value is restored in finally so later tests
        // reach the server again.
        String url = System.getProperty(ServerHost.API_URL);
        System.setProperty(ServerHost.API_URL, "http://127.0.0.1:1");
        try {
            assertTrue(errorOf(new SearchRemoteImpl().getSearchHot()).isNetWorkError());
        } finally {
            System.setProperty(ServerHost.API_URL, url);
        }
    }

    @Test
    public void homeRowsHaveTypedItemsAndFirstPageIsKept() {
        HomeCommonRepository home = new HomeCommonRepository();
        // isPageLoaded is false before the fetch and true after page 1 of 7 has been loaded.
        assertFalse(home.isPageLoaded(7, 1));
        HomeCommonDataRoot root = home.getHomeCommonData(7, 1).blockingFirst();
        List<HomeCommonRowEntity> rows = root.getList();
        assertTrue(rows.get(0).getItems().get(0) instanceof HomeCommonUpdateFourItem);
        assertEquals("Editor's picks", ((HomeCommonTitleItem) rows.get(1).getItems().get(0)).getTitle());
        assertTrue(home.isPageLoaded(7, 1));
        // getHomeText holds the first page as JSON, and it parses back into the same number of
        // rows with the same typed items.
        HomeCommonDataRoot kept = GsonHolder.getGson().fromJson(home.getHomeText(), HomeCommonDataRoot.class);
        assertEquals(rows.size(), kept.getList().size());
        assertTrue(kept.getList().get(0).getItems().get(0) instanceof HomeCommonUpdateFourItem);
        // Page 2 comes from getHomeCommonDataPage, and its rows parse into three more item types.
        List<HomeCommonRowEntity> next = home.getHomeCommonDataPage(7, 2).blockingFirst().getList();
        assertTrue(next.get(1).getItems().get(0) instanceof HomeCommonFiveIconNameItem);
        assertEquals(4, ((HomeCommonAppRankItem) next.get(2).getItems().get(0)).getList().size());
        assertTrue(next.get(3).getItems().get(0) instanceof HomeCommonThreeImgAppItem);
    }

    @Test
    public void updateCheckSendsInstalledVersions() {
        // Both packages are installed first, so the update request can carry the version each one
        // has on the device.
        installPackage("com.example.tvapps.player", 12, "1.2.0");
        installPackage("com.example.tvapps.radio", 30, "3.0.0");

        // The package list is comma-separated and ends with a comma. The one update reported has
        // version 1.3.0 with code 13, and the answer also carries recommendations.
        UpdateAppData data = new AppUpdateRepository().checkAppUpdate("com.example.tvapps.player,com.example.tvapps.radio,").blockingFirst();
        assertEquals(1, data.getUpdateSize());
        assertEquals("1.3.0", data.getList().get(0).getVersion());
        assertEquals(13, data.getList().get(0).getCode());
        assertFalse(data.getRec().isEmpty());
    }

    /**
     * Runs the request to its end on the calling thread with blockingSubscribe. The
     * AtomicReference holds the wrapped error that handleError receives. If the request completes
     * without an error, the result is null.
     */
    private static RxCompatException errorOf(Observable<?> request) {
        AtomicReference<RxCompatException> error = new AtomicReference<>();
        request.blockingSubscribe(new CompatObserver<Object>() {
            @Override
            public void onCompatNext(Object o) {
            }

            @Override
            public void handleError(RxCompatException e) {
                error.set(e);
            }

            @Override
            public void handleSubscribe(Disposable d) {
            }
        });
        return error.get();
    }
}
