/*
 * Implements SpiderRecordDao's topic operations using the builders inherited from BaseDaoImpl.
 * Each method filters on the literal column name "topic", the same name SpiderRecordTable
 * declares. Counts and topic lists are derived in Java from the record lists the queries return.
 */
package com.galbelix.store.provider.dal.db.dao.spider.impl;

import com.dalsaria.xfunc.func.Consumer;
import com.galbelix.store.provider.base.db.dao.BaseDaoImpl;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecord;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecordDao;
import com.wangjie.rapidorm.c.e.a.b_2;
import com.wangjie.rapidorm.c.e.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class SpiderRecordDaoImpl extends BaseDaoImpl<SpiderRecord> implements SpiderRecordDao {
    public SpiderRecordDaoImpl() {
        super(SpiderRecord.class);
    }

    @Override
    public void clearByTopic(String topic) throws Exception {
        com.wangjie.rapidorm.c.e.a.a_2<SpiderRecord> builder = this.deleteBuilder();
        builder.f(d_2.c("topic", topic));
        builder.b();
    }

    @Override
    public int countByTopic(String topic) throws Exception {
        b_2<SpiderRecord> query = this.queryBuilder();
        query.c("mTime");
        query.k(d_2.c("topic", topic));
        List<SpiderRecord> list = query.f();
        // The count is the size of the list f returns, not a SQL COUNT, so every matching row is
        // loaded just to be counted. A list that isEmpty reports as empty gives 0.
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public List<SpiderRecord> findByTopic(String topic) throws Exception {
        b_2<SpiderRecord> query = this.queryBuilder();
        query.b("mTime", true);
        query.c("mTime", "topic", "strJson");
        query.k(d_2.c("topic", topic));
        return query.f();
    }

    @Override
    public List<String> findAllTopics() throws Exception {
        b_2<SpiderRecord> query = this.queryBuilder();
        query.h(true);
        query.c("topic");
        List<SpiderRecord> list = query.f();
        // Declared final because the anonymous Consumer below captures it. It is returned even
        // when no rows come back, so callers get an empty list, never null.
        final List<String> topics = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            CollectionUtils.forEach(list, new Consumer<SpiderRecord>() {
                @Override
                public void accept(SpiderRecord spiderRecord) {
                    // getTopic returns whatever the record holds, so a record with a null topic
                    // adds null to the list.
                    topics.add(spiderRecord.getTopic());
                }
            });
        }
        return topics;
    }
}
