/*
 * Repeating task that reports a boot_detail record on each run, flushes queued events when the
 * last refresh is over ten minutes old, then lets BaseTask repost it after the session's refresh
 * interval.
 */
package com.galbelix.store.appstore.dispatch.task;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.spider.SessionManager;
import com.galbelix.store.appstore.spider.SpiderManager;
import com.galbelix.store.appstore.spider.model.SpiderBuild;

public class BootDetailTask extends BaseTask {

  private static final String TAG = BootDetailTask.class.getSimpleName();

  @Override
  public long getDelay() {
    return SessionManager.getRefreshInterval();
  }

  @Override
  public void run() {
    // init_ispause is sent as "1" when AppStoreApplication.sEnabled is true and "2" otherwise;
    // devaddtime is the current epoch time in milliseconds.
    SpiderManager.getInstance()
                 .report(SpiderBuild.builder()
                                    .param("model", "dbstore_init")
                                    .param("function", "boot_detail")
                                    .param("devboot_id", SessionManager.getInstance()
                                                                       .getToken())
                                    .param("init_ispause",
                                        String.valueOf(
                                            AppStoreApplication.sEnabled ? 1 : 2))
                                    .param("devaddtime", System.currentTimeMillis() + "")
                                    .setAction("unknown"));

    // 600000 ms is ten minutes, so a last refresh 11 minutes ago triggers updateTimestamp and then
    // uploadEvent.
    if (System.currentTimeMillis() - SessionManager.getInstance()
                                                   .getLastRefreshTime() > 600000) {
      SessionManager.getInstance()
                    .updateTimestamp();
      SpiderManager.getInstance()
                   .uploadEvent();
    }
    // Reposts only when the task was started through schedule(); a direct run() reports once and
    // stops.
    super.run();
  }
}
