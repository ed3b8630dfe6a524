/*
 * Merges one new event with the records cached for its topic and uploads them together. run
 * encodes the build into a SpiderEventData message. It then passes the topic, the message and an
 * empty list to the repository's bufferRecord, and stops if that list comes back empty. Otherwise
 * the cached JSON strings plus the new message become the event's list, and the whole event is
 * serialized and reported under the build's topic.
 */
package com.galbelix.store.appstore.spider.task;

import com.galbelix.store.appstore.spider.SpiderEvent;
import com.galbelix.store.appstore.spider.SpiderRepository;
import com.galbelix.store.appstore.spider.SpiderResponse;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.spider.model.SpiderEventData;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecord;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 根据 topic 取出缓存记录，不为空时与当前事件合并后一并上传。
 */
public class LocalSpiderTask implements Runnable {

    private SpiderBuild build;
    private SpiderEvent event;
    private SpiderEventData eventData;

    public LocalSpiderTask(SpiderEvent event, SpiderBuild builds) {
        // run rewrites the data and list fields, so it works on event.clone() instead of the event
        // object the caller passed.
        this.event = event.clone();
        this.build = builds;
    }

    @Override
    public void run() {
        try {
            if (event == null) {
                event = new SpiderEvent();
            }
            // Both fields are blanked first, so nothing the caller left in them goes into this
            // upload.
            event.setData("");
            event.setList("");
            //eventData
            eventData = new SpiderEventData();
            eventData.setAction(build.getAction());
            // Content is the build's params JSON, URL-encoded as UTF-8; the next lines encode the
            // whole eventData string once more.
            eventData.setContent(URLEncoder.encode(build.toString(), "UTF-8"));

            String topic = build.getTopic();
            String message = URLEncoder.encode(eventData.toString());

            String log = "Spider-本地处理数据：{topic:" + topic + " spiderEvent message:" + message + "}";

            //读取数据库
            List<SpiderRecord> mmRecords = new ArrayList<>();
            List<String> jsons = new ArrayList<>();
            SpiderRepository.getInstance().bufferRecord(topic, message, mmRecords);
            if (CollectionUtils.isEmpty(mmRecords)) {
                return;
            }
            for (SpiderRecord record : mmRecords) {
                jsons.add(record.getStrJson());
            }

            // The new message goes last, after the cached strings, in the order bufferRecord put
            // them in the list.
            jsons.add(message);

            //list
            String spiderBuildStr = GsonHolder.getGson().toJson(jsons);
            event.setList(URLEncoder.encode(spiderBuildStr, "UTF-8"));

            //event
            String spiderEventStr = GsonHolder.getGson().toJson(event);

            try {
                mmRecords.clear();
                jsons.clear();
            } catch (Exception ignored){
                ignored.printStackTrace();
            }

            // Any exception other than the encoding one is printed rather than thrown, so a
            // failure ends only this task.
            SpiderRepository.getInstance().reportMessage(build.getTopic(), spiderEventStr)
                    .subscribe(new CompatObserver<SpiderResponse>() {
                        @Override
                        public void handleSubscribe(Disposable d) {
                        }

                        @Override
                        public void onCompatNext(SpiderResponse spiderResponse) {
                        }
                    });
        } catch (UnsupportedEncodingException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
