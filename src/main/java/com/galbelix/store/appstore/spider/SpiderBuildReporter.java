/*
 * Singleton entry point that ignores null builds and passes every other build to
 * SpiderManager.report. submitBuild is synchronized on the single instance, so concurrent
 * submissions reach the manager one at a time.
 */
package com.galbelix.store.appstore.spider;

import com.galbelix.store.appstore.spider.model.SpiderBuild;

public class SpiderBuildReporter {

    private SpiderBuildReporter() {
    }

    private static class ReporterHolder {

        private static SpiderBuildReporter instance = new SpiderBuildReporter();

    }

    public static SpiderBuildReporter getInstance() {
        return ReporterHolder.instance;
    }

    public synchronized void submitBuild(SpiderBuild build) {
        // 判空
        if (build == null) {
            return;
        }
        SpiderManager.getInstance().report(build);
    }

}
