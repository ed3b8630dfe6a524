/*
 * A plain holder that pairs a topic with its list of records, with a setter and getter for each.
 */
package com.galbelix.store.provider.dal.db.dao.spider;

import java.util.List;

/**
 * The stored records of one topic, uploaded together.
 */
public class SpiderRecordByTopic {

    private String topic;

    /**
     * Null until setData is called; the setter keeps the list reference it is given.
     */
    private List<SpiderRecord> data;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<SpiderRecord> getData() {
        return data;
    }

    public void setData(List<SpiderRecord> data) {
        this.data = data;
    }
}
