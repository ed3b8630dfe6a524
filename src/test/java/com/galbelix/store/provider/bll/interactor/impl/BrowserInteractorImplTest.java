/*
 * Drives BrowserInteractorImpl's config, suggestion and self-update requests, each read with
 * blockingFirst from the server that ProviderTestCase sets up. The order of calls matters: the
 * cached suggestion stream is read once before any fresh fetch and once after it, which shows that
 * getSuggestHome fills the cache.
 */
package com.galbelix.store.provider.bll.interactor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;
import com.galbelix.store.provider.home.data.HomeCommonRepository;

import org.junit.Test;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * The browser start screen's requests: search engine, suggestion cards (kept for the next start)
 * and the self-update.
 */
public class BrowserInteractorImplTest extends ProviderTestCase {

    @Test
    public void configSuggestionsAndSelfUpdate() {
        BrowserInteractorImpl browser = new BrowserInteractorImpl();
        assertTrue(browser.getConfig().blockingFirst().data.searchEngine.startsWith("http"));

        // Before any fetch the cached stream errors with NoSuchElementException instead of
        // emitting an empty response, and it does so within 5 seconds.
        browser.getSuggestHomeCached().test().awaitDone(5, TimeUnit.SECONDS).assertError(NoSuchElementException.class);
        SuggestHomeResponse fresh = browser.getSuggestHome().blockingFirst();
        SuggestHomeResponse.Data.CateList web = fresh.data.cate_list.get(0);
        assertEquals("Web", web.cat_name);
        assertTrue(web.list.get(0).jumpConfig.link.startsWith("http"));
        // The fresh answer was kept, so the cached read now has the same number of categories.
        assertEquals(fresh.data.cate_list.size(), browser.getSuggestHomeCached().blockingFirst().data.cate_list.size());

        HomeUpdateEntity update = browser.getHomeUpdate().blockingFirst();
        assertNotNull(update.getId());
        assertEquals(200, update.getCode());
        // The home repository's own update request returns the same code as the browser's request.
        assertEquals(update.getCode(), new HomeCommonRepository().getHomeUpdate().blockingFirst().getCode());
    }
}
