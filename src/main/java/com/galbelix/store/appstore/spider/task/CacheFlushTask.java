/*
 * Uploads every locally cached record, with one request per topic. run asks the repository for all
 * records grouped by topic. uploadTopic then packs each group's stored JSON strings into the
 * event's list and reports the serialized event under that topic. The event is kept as passed in,
 * so its list field is overwritten once per topic and still holds the last topic's list after run.
 */
package com.galbelix.store.appstore.spider.task;

import com.galbelix.store.appstore.spider.SpiderEvent;
import com.galbelix.store.appstore.spider.SpiderRepository;
import com.galbelix.store.appstore.spider.SpiderResponse;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecord;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecordByTopic;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 按 topic 上传本地缓存的全部记录。
 */
public class CacheFlushTask implements Runnable {

    SpiderEvent event;

    public CacheFlushTask(SpiderEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        List<SpiderRecordByTopic> records = new ArrayList<>();
        // collectAllRecords fills the supplied list in place; when it stays empty, nothing is
        // sent.
        SpiderRepository.getInstance().collectAllRecords(records);
        if (!CollectionUtils.isEmpty(records)) {
            CollectionUtils.forEach(records, spiderRecordByTopic -> uploadTopic(spiderRecordByTopic));
        }
        try {
            records.clear();
        } catch (Exception ignored) {
        }
    }

    private void uploadTopic(SpiderRecordByTopic data) {
        try {
            List<String> mStrings = new ArrayList<>();
            //事件数据
            for (SpiderRecord record : data.getData()) {
                mStrings.add(record.getStrJson());
            }

            //序列化
            String spiderBuildStr = GsonHolder.getGson().toJson(mStrings);
            // The list is a JSON array of the stored strings, URL-encoded as UTF-8, so ["a","b"]
            // becomes %5B%22a%22%2C%22b%22%5D.
            event.setList(URLEncoder.encode(spiderBuildStr, "UTF-8"));
            //事件包（包括单次事件+事件数据）
            String upMessage = GsonHolder.getGson().toJson(event);

            String log = "Spider-本地缓存清空上传：{topic:" + data.getTopic() + " spiderEvent:" + upMessage + "}";

            mStrings.clear();
            // The event is serialized before this call, so the next topic's setList cannot change
            // this message; the observer does nothing with the response.
            SpiderRepository.getInstance().reportMessage(data.getTopic(), upMessage)
                    .subscribe(new CompatObserver<SpiderResponse>() {
                        @Override
                        public void handleSubscribe(Disposable d) {
                        }

                        @Override
                        public void onCompatNext(SpiderResponse spiderResponse) {
                        }
                    });

        } catch (UnsupportedEncodingException ignore) {
        }
    }

}
