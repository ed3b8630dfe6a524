/*
 * Static entry points for the upload server: they start and stop it through WebService's intent
 * actions, pick a writable storage folder, and turn RxFastFileEvent posts on the EventBus into
 * FastFileListener callbacks on the main thread.
 */
package com.galbelix.store.appstore.ui.remote.server;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.galbelix.store.appstore.ui.remote.event.RxFastFileEvent;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;

import java.io.File;

public class WebServiceHelper {

    public interface FastFileListener {
        void onIpReady(String ip, int port);

        void onTransferStart();

        void onFileReceived(String path);

        void onProgressUpdate(long total, long current);
    }

    /**
     * True only for the state string "mounted"; an empty or null state counts as unmounted.
     */
    public static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        return !TextUtils.isEmpty(state) && state.equals("mounted");
    }

    /**
     * Treats every state except read-only as writable; it is only reached after isExternalMounted
     * has returned true.
     */
    private static boolean isExternalWritable() {
        String state = Environment.getExternalStorageState();
        return !state.equals("mounted_ro");
    }

    /**
     * Uses external storage when it is mounted and writable, else the app cache dir, and creates
     * the suffix folder there, e.g. "thumbnails" under the external root; File collapses the
     * doubled separator. Returns null only when no base directory is available.
     */
    public static File getRemoteDir(Context context, String suffix) {
        File cacheDir = null;

        if (isExternalMounted() && isExternalWritable()) {
            cacheDir = Environment.getExternalStorageDirectory();
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir != null) {
            File subDir = new File(cacheDir.getAbsolutePath() + File.separator + File.separator + suffix);
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            return subDir;
        } else {
            return null;
        }
    }

    /**
     * Registers for RxFastFileEvent, buffers under backpressure, and dispatches on the Android
     * main thread by event type. Unknown types and a null listener are ignored. The returned
     * manager is the handle for this registration.
     */
    public static SubscriptionManager<RxFastFileEvent> subscribeFastFileEvents(final FastFileListener listener) {
        SubscriptionManager subscriberManager = EventBus.getInstance().register(RxFastFileEvent.class);
        subscriberManager.getProcessor().onBackpressureBuffer()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RxFastFileEvent>() {
                    @Override
                    public void handleNext(RxFastFileEvent rxFastFileEvent) {
                        if (listener == null) {
                            return;
                        }

                        switch (rxFastFileEvent.getType()) {
                            case 257:
                                listener.onIpReady(rxFastFileEvent.getIp(), rxFastFileEvent.getPort());
                                break;
                            case 258:
                                listener.onTransferStart();
                                break;
                            case 259:
                                listener.onFileReceived(rxFastFileEvent.getPath());
                                break;
                            case 261:
                                listener.onProgressUpdate(rxFastFileEvent.getTotal(), rxFastFileEvent.getCurrent());
                                break;
                        }
                    }
                });
        return subscriberManager;
    }

    /**
     * The service start is only queued, so thumbnailDir is set before onStartCommand runs.
     */
    public static void startServer(Context context) {
        WebService.startWebService(context);
        File dir = getRemoteDir(context, "thumbnails");
        if (dir != null) {
            WebService.thumbnailDir = dir.getAbsolutePath();
        }
    }

    public static void stopServer(Context context) {
        WebService.stopWebService(context);
    }
}
