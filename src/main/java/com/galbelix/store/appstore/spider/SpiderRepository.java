/*
 * Wraps the spider record DAO and two HTTP requests. bufferRecord stores a message under its topic
 * until that topic reaches its limit. At the limit it hands the stored records to the caller,
 * empties the topic, and does not store the new message. collectAllRecords drains every topic into
 * per-topic groups. reportMessage posts one encrypted topic and message pair, and reportAppStatus
 * posts an install status record.
 */
package com.galbelix.store.appstore.spider;

import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecord;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecordByTopic;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecordDao;
import com.galbelix.store.provider.dal.db.dao.spider.impl.SpiderRecordDaoImpl;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;
import com.galbelix.store.provider.dal.phrike.PhrikeAppExEntity;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.collection.CollectionUtils;

import net.http.request.core.client.holder.RequestHolder;

import io.reactivex.Observable;

import java.util.List;

public class SpiderRepository {

    /**
     * The holder creates one repository, so every caller shares this single DAO.
     */
    private SpiderRecordDao recordDao = new SpiderRecordDaoImpl();

    private static class RepositoryHolder {

        static SpiderRepository instance = new SpiderRepository();

    }

    public static SpiderRepository getInstance() {
        return RepositoryHolder.instance;
    }

    /**
     * 收集某个主题下的所有数据
     *
     * @param container 容器
     * @param topic     主题
     */
    private void collectTopicRecord(List container, String topic) {
        // Reads a topic's records, clears the topic, then adds the group. If the read throws,
        // nothing is cleared. If the clear throws, the group is not added and the records stay
        // stored.
        try {
            SpiderRecordByTopic recordByTopic = new SpiderRecordByTopic();
            recordByTopic.setTopic(topic);
            List<SpiderRecord> data = recordDao.findByTopic(topic);
            recordByTopic.setData(data);

            recordDao.clearByTopic(topic);

            container.add(recordByTopic);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 收集所有数据
     *
     * @param container 容器
     */
    public void collectAllRecords(List<SpiderRecordByTopic> container) {
        try {
            List<String> topics = recordDao.findAllTopics();

            // With no topics the container is left as it was.
            if (CollectionUtils.isEmpty(topics)) {
                return;
            }

            // Each topic is read and cleared on its own. A failure on one topic is caught inside
            // collectTopicRecord, so later topics are still processed.
            CollectionUtils.forEach(topics, topic -> collectTopicRecord(container, topic));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 缓冲字典
     */
    public void bufferRecord(String topic, String message, List<SpiderRecord> container) {
        try {

            final int topicCount = recordDao.countByTopic(topic);
            // The check counts the incoming message. With 19 stored, 19 + 1 = 20 reaches the
            // limit: the 19 stored records go into the container and the topic is cleared. With 18
            // stored, the message is inserted, making 19.
            if (topicCount + 1 >= 20) {
                // 收集该topic下的所有数据
                container.addAll(recordDao.findByTopic(topic));

                // 清空该topic下所有数据
                recordDao.clearByTopic(topic);

                return;
            }

            // Reached only below the limit; the container is left untouched on this path.
            SpiderRecord entity = new SpiderRecord(topic, message);
            recordDao.insert(entity);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报应用市场状态
     *
     * @param exEntity 扩充信息
     */
    public Observable<BaseHttpResponse> reportAppStatus(PhrikeAppExEntity exEntity) {
        RequestHolder request = RequestFactory.createRequest(ApiPaths.LogPaths.errorUploadPath);
        // The timeout is 10 * 60 = 600, in whatever unit RequestHolder applies.
        request.setTimeout(10 * 60);

        request.addParameter("status", exEntity.statusCode);
        // apkInfo and downInfo are serialised to JSON strings with the shared Gson instance.
        // statusCode and errorMessage are added as given.
        request.addParameter("apkinfo", GsonHolder.getGson().toJson(exEntity.apkInfo));
        request.addParameter("downinfo", GsonHolder.getGson().toJson(exEntity.downInfo));
        request.addParameter("errinfo", exEntity.errorMessage);

        request.methodPost();

        return request.execute(BaseHttpResponse.class);
    }

    /**
     * 上报
     *
     * @param topic   上报主题
     * @param message 上报json字符串
     * @return 响应
     */
    public Observable<SpiderResponse> reportMessage(String topic, String message) {
        // The target is the API host with an empty path appended.
        RequestHolder request = RequestFactory.createRequestWithTimeout(ServerHost.prependApiHost(""));
        request.methodPost();

        request.addParameter("topic", topic);
        request.addParameter("message", message);

        // Marks this request for the client's encryption before it is executed.
        request.setEncrypt(true);

        // Only this request is subscribed on RetryRequests' alternate source. reportAppStatus
        // returns its Observable without a subscribeOn.
        return request.execute(SpiderResponse.class).subscribeOn(RetryRequests.getAlternateSource());
    }

}
