/*
 * Checks AppDetailPresenter's rating flow. updateEvaluate only posts to the score endpoint.
 * postEvaluate also keeps the rating on the device and sends an AppUserEvaluateEvent.
 * loadEvaluateOption reads back what is kept for an app id and version code. The last posted form
 * shows which fields reach the server.
 */
package com.galbelix.store.provider.home.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.bll.interactor.event.AppUserEvaluateEvent;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateOptionItem;
import com.galbelix.store.provider.rx.bus.EventBus;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import io.reactivex.subscribers.TestSubscriber;

/**
 * A rating is posted to the server, kept on the device per app and version, and announced on the
 * event bus.
 */
public class AppDetailPresenterTest extends ProviderTestCase {

    @Test
    public void ratingIsPostedAndKeptLocally() {
        AppDetailPresenter detail = new AppDetailPresenter();
        AppUserEvaluate rating = new AppUserEvaluate(107, "com.example.tvapps.chess", 201L, 4.5f);
        assertTrue(detail.updateEvaluate(rating).blockingFirst());
        // ApiStub.posted lists every form sent to that path in order, so the last entry is this
        // rating.
        List<Map<String, String>> posted = ApiStub.posted("/v1/tongji/appscoretj");
        Map<String, String> last = posted.get(posted.size() - 1);
        assertEquals("107", last.get("appid"));
        assertEquals("4.5", last.get("score"));
        // The version code 201L is sent as "code", and the float 4.5 as "4.5".
        assertEquals("201", last.get("code"));

        // The subscriber is attached before postEvaluate so that the one event it sends is
        // counted.
        TestSubscriber<AppUserEvaluateEvent> events = EventBus.getInstance().register(AppUserEvaluateEvent.class).getProcessor().test();
        assertTrue(detail.postEvaluate(rating).blockingFirst());
        events.assertValueCount(1);
        assertEquals(4.5f, option(detail, 201).getScore(), 0f);
        // Only version 201 of app 107 is marked. Version 202 has no rating yet.
        assertFalse(option(detail, 202).isHasMark());

        // Rating version 202 replaces the kept rating, and 201 loses its mark, so one version per
        // app id is kept.
        detail.postEvaluate(new AppUserEvaluate(107, "com.example.tvapps.chess", 202L, 3f)).blockingFirst();
        assertEquals(3f, option(detail, 202).getScore(), 0f);
        assertFalse(option(detail, 201).isHasMark());
        // A rating for another app id, 101, leaves app 107's kept rating untouched.
        detail.postEvaluate(new AppUserEvaluate(101, "com.example.tvapps.player", 13L, 5f)).blockingFirst();
        assertTrue(option(detail, 202).isHasMark());
    }

    /**
     * Loads the kept option for app 107 at the given version. On every read it checks that hasMark
     * agrees with a score above zero.
     */
    private static AppDetailEvaluateOptionItem option(AppDetailPresenter detail, long version) {
        AppDetailEvaluateOptionItem option = new AppDetailEvaluateOptionItem();
        option.setAppId(107);
        option.setVersion(version);
        AppDetailEvaluateOptionItem read = detail.loadEvaluateOption(option).blockingFirst();
        assertEquals(read.isHasMark(), read.getScore() > 0);
        return read;
    }
}
