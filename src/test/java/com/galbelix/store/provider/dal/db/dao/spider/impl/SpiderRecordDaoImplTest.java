/*
 * Exercises SpiderRecordDaoImpl against a real database file under Robolectric. Rows are queued
 * under a topic, then read back, counted, listed by distinct topic and cleared one topic at a
 * time. AppConfig must hold the application and DatabaseManager its file name before the dao is
 * built.
 */
package com.galbelix.store.provider.dal.db.dao.spider.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecord;
import com.galbelix.store.provider.data.db.manager.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpiderRecordDaoImplTest {

    @Test
    public void queueStoresRowsAndReadsThemBackByTopic() throws Exception {
        // Both singletons are set first because the dao is built right after and works through the
        // database they configure.
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().setDatabaseName("spider-test.db");
        SpiderRecordDaoImpl dao = new SpiderRecordDaoImpl();
        dao.insert(new SpiderRecord("show", "{\"n\":1}"));
        dao.insert(new SpiderRecord("click", "{\"n\":2}"));
        dao.insert(new SpiderRecord("show", "{\"n\":3}"));

        List<SpiderRecord> shows = dao.findByTopic("show");
        assertEquals(2, shows.size());
        // Rows of one topic come back in insert order, so the first "show" row is the one with
        // n=1.
        assertEquals("{\"n\":1}", shows.get(0).getStrJson());
        assertEquals("show", shows.get(1).getTopic());
        assertEquals(2, dao.countByTopic("show"));
        List<String> topics = dao.findAllTopics();
        // The test doesn't rely on the order findAllTopics returns, so it sorts by natural order
        // before comparing. This needs the returned list to be mutable.
        topics.sort(null);
        assertEquals(Arrays.asList("click", "show"), topics);

        // Clearing "show" leaves the single "click" row in place.
        dao.clearByTopic("show");
        assertEquals(0, dao.countByTopic("show"));
        assertEquals(1, dao.findByTopic("click").size());
    }
}
