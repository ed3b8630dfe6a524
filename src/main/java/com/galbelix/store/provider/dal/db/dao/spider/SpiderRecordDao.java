/*
 * Declares the topic-based operations on spider_event_record rows that are added to the BaseDao
 * contract; each one can throw a checked Exception, which callers must handle or pass on.
 */
package com.galbelix.store.provider.dal.db.dao.spider;

import com.galbelix.store.provider.base.db.dao.BaseDao;

import java.util.List;

public interface SpiderRecordDao extends BaseDao<SpiderRecord> {

    /**
     * 按topic查询记录 按mTime排序
     */
    List<SpiderRecord> findByTopic(String topic) throws Exception;

    /**
     * 查询数据库存在的所有topic去重
     */
    List<String> findAllTopics() throws Exception;

    /**
     * 按topic清除数据
     */
    void clearByTopic(String topic) throws Exception;

    /**
     * 统计指定topic的记录数
     */
    int countByTopic(String topic) throws Exception;
}
