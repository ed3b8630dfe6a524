package com.galbelix.store.provider.dal.db.dao.spider;

import java.io.Serializable;

/**
 * Row of spider_event_record. The two-argument constructor stamps mTime with the current time in
 * milliseconds; mId is given by the database on insert.
 */
public class SpiderRecord implements Serializable {

    @com.wangjie.rapidorm.a.a.a_2
    int mId;

    //时间
    @com.wangjie.rapidorm.a.a.a_2
    String mTime;

    //事件topic 用于归类
    @com.wangjie.rapidorm.a.a.a_2
    String topic;

    //事件参数json字符串
    @com.wangjie.rapidorm.a.a.a_2
    String strJson;

    public SpiderRecord(String topic, String strJson) {
        this.mTime = String.valueOf(System.currentTimeMillis());
        this.topic = topic;
        this.strJson = strJson;
    }

    public String getStrJson() {
        return strJson;
    }

    public String getTopic() {
        return topic;
    }

    public String getmTime() {
        return mTime;
    }

    public void setStrJson(String strJson) {
        this.strJson = strJson;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    @Override
    public String toString() {
        return "SpiderRecord{" +
                "mTime='" + mTime + '\'' +
                ", topic='" + topic + '\'' +
                ", strJson='" + strJson + '\'' +
                '}';
    }

    /**
     * SpiderRecordTable.p() builds rows from a cursor through this constructor.
     */
    public SpiderRecord() {
    }
}
