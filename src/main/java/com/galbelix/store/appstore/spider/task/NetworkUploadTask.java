/*
 * Builds and sends a single event at once, without reading cached records. run wraps the build's
 * params JSON in a SpiderEventData and puts that one encoded message in a one-element list on a
 * clone of the event. It then serializes the event to JSON and reports it under the build's topic.
 * When the "model" param is "dbstore_stay_time" and the "action" param is "in", the response
 * reaches the observer 50 ms late; every other report is subscribed without delay.
 */
package com.galbelix.store.appstore.spider.task;

import com.galbelix.store.appstore.spider.SpiderEvent;
import com.galbelix.store.appstore.spider.SpiderRepository;
import com.galbelix.store.appstore.spider.SpiderResponse;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.spider.model.SpiderEventData;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * 正常上传数据流程：将单条事件打包后立即上传。
 */
public class NetworkUploadTask implements Runnable {

    private SpiderBuild build;
    private SpiderEvent event;
    private SpiderEventData eventData;

    public NetworkUploadTask(SpiderEvent event, SpiderBuild builds) {
        this.build = builds;
        // run rewrites data and list, so those writes go to the clone and not to the passed event
        // object.
        this.event = event.clone();
    }

    @Override
    public void run() {
        try {
            if (event == null) {
                event = new SpiderEvent();
            }
            event.setData("");
            event.setList("");
            //eventData
            eventData = new SpiderEventData();
            // The placeholder action "unknown" is never sent. In that case eventData's action
            // stays unset, and the build's own action is set to null, which changes the build
            // object the caller handed in.
            if (!"unknown".equals(build.getAction())) {
                eventData.setAction(build.getAction());
            } else {
                build.setAction(null);
            }
            eventData.setContent(URLEncoder.encode(build.toString(), "UTF-8"));

            List<String> mSingles = new ArrayList<>();
            // The message is URL-encoded here, and the JSON array around it is encoded again
            // below. So the message becomes one element of ["..."], and that array text is itself
            // URL-encoded before it goes into the list.
            mSingles.add(URLEncoder.encode(eventData.toString()));
            //事件数据
            String spiderBuildStr = GsonHolder.getGson().toJson(mSingles);
            event.setList(URLEncoder.encode(spiderBuildStr, "UTF-8"));
            //事件包（包括单次事件+事件数据）
            String upMessage = GsonHolder.getGson().toJson(event);

            String log = "Spider-网络上传数据：{topic:" + build.getTopic() + " spiderEvent message:" + upMessage + "}";
            mSingles.clear();

            // This "action" is an entry in the params map, not the action field set by select,
            // click or show.
            String id = (String) build.getParams().get("model");
            String action = (String) build.getParams().get("action");
            if ("dbstore_stay_time".equals(id) && "in".equals(action)) {
                SpiderRepository.getInstance().reportMessage(build.getTopic(), upMessage)
                        .delay(50L, TimeUnit.MILLISECONDS)
                        .subscribe(new CompatObserver<SpiderResponse>() {
                            @Override
                            public void handleSubscribe(Disposable d) {
                            }

                            @Override
                            public void handleError(RxCompatException e) {
                                // The error goes to the default handling first and is then
                                // printed; a successful response is ignored.
                                super.handleError(e);
                                e.printStackTrace();
                            }

                            @Override
                            public void onCompatNext(SpiderResponse spiderResponse) {
                            }
                        });
                // Returning here keeps the event from also going through the undelayed report
                // below.
                return;
            }
            SpiderRepository.getInstance().reportMessage(build.getTopic(), upMessage)
                    .subscribe(new CompatObserver<SpiderResponse>() {
                        @Override
                        public void handleSubscribe(Disposable d) {
                        }

                        @Override
                        public void handleError(RxCompatException e) {
                            super.handleError(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onCompatNext(SpiderResponse spiderResponse) {
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
