package com.galbelix.store.appstore;

import com.dalsaria.carpo.paulwalker.InstallerManager;
import com.dalsaria.phrike.core.DownloadDispatcher;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.EntityDatabase;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.receiver.registry.ReceiverRegistry;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.rx.bus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The application Robolectric creates for each test (in place of AppStoreApplication): it starts as
 * a new process would, without the process-wide state that earlier tests left in the sandbox
 * (download records, tasks and listener, installer queue, update list, event subscribers of their
 * screens, package receiver, background work).
 */
public class TestAppStoreApplication extends AppStoreApplication {

    @Override
    public void onCreate() {
        newProcess();
        super.onCreate();
    }

    private static void newProcess() {
        try {
            field(EntityDatabase.class, "instance").set(null, null);
            field(DownloadDispatcher.class, "INSTANCE").set(null, null);
            field(AppUpdateManager.class, "instance").set(null, null);
            field(InstallerManager.class, "instance").set(null, null);
            field(CarpoCreator.class, "installer").set(CarpoCreator.getInstance(), InstallerManager.getInstance());
            field(ReceiverRegistry.class, "packageReceiver").set(ReceiverRegistry.getInstance(), null);
            ((Map<?, ?>) field(PhrikeDownloadService.class, "taskMap").get(null)).clear();
            ((Map<?, ?>) field(PhrikeDownloadService.class, "queueMap").get(null)).clear();
            ((Map<?, ?>) field(EventBus.class, "managers").get(EventBus.getInstance())).clear();
            BaseActivity.paused = false;
            // the work that earlier tests left waiting on the background threads (delays, timers) ends with their process
            Schedulers.shutdown();
            Schedulers.start();
            // that work, refused by the stopped threads, would otherwise reach the crash handler, which ends the JVM
            RxJavaPlugins.setErrorHandler(e -> {
                if (!(e.getCause() instanceof RejectedExecutionException)) {
                    Thread t = Thread.currentThread();
                    t.getUncaughtExceptionHandler().uncaughtException(t, e);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
