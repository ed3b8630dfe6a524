/*
 * Drives RemoteInstallerService through raw binder transactions, as a caller in another process
 * would: each call writes the interface token and then its arguments in order. Code 1 installs an
 * apk for a package and task id, code 2 uninstalls a package, and observers passed as binders
 * receive the outcome. PackageSystem plays the platform. The test waits for the intent the service
 * starts, completes the install or uninstall through PackageSystem, and then polls until the
 * callbacks arrive.
 */
package com.dalsaria.carpo.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.dalsaria.carpo.PackageSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteInstallerServiceTest {

    /** The bound caller's observer: records each call as its code and strings. */
    private static class Observer extends Binder {
        /**
         * Appended from whichever thread the service calls back on and polled from the test
         * thread, hence the thread-safe list.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        private final String descriptor;

        Observer(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the call unless the service wrote this observer's interface token first.
            data.enforceInterface(descriptor);
            // Records the transaction code and the first two strings, which the assertions read as
            // package name then task id, e.g. "1 com.carpo.test.one r1".
            calls.add(code + " " + data.readString() + " " + data.readString());
            return true;
        }
    }

    /**
     * Encodes each argument by its type: a String as a string, a Boolean as an int 1 or 0, and
     * anything else as a strong binder, which covers the Observer and the AIDL stubs since both
     * are Binders.
     */
    private static void call(IBinder service, int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.dalsaria.carpo.remote.IInstallerAidl");
        for (Object arg : args) {
            if (arg instanceof String) {
                data.writeString((String) arg);
            } else if (arg instanceof Boolean) {
                data.writeInt((Boolean) arg ? 1 : 0);
            } else {
                data.writeStrongBinder((IBinder) arg);
            }
        }
        service.transact(code, data, reply, 0);
        // Rethrows any exception the service wrote into the reply, so a failing call fails the
        // test.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    @Test
    public void aBoundCallerInstallsAndUninstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageSystem system = new PackageSystem(app);
        String apk = system.apk("one_v1.apk");
        IBinder service = Robolectric.buildService(RemoteInstallerService.class).create().get().onBind(new Intent());

        Observer installObserver = new Observer("com.dalsaria.carpo.remote.IInstallObserver");
        call(service, 1, apk, "com.carpo.test.one", "r1", false, installObserver);
        // The install is handed to the system as a content URI that ends in the apk's file name.
        assertEquals("content://com.emotn.browser.provider/cache/one_v1.apk", system.awaitStarted().getData().toString());
        system.install(apk, null);
        // The callback only comes after the simulated install completes, so the test polls instead
        // of asserting at once.
        PackageSystem.await(() -> !installObserver.calls.isEmpty());
        assertEquals(List.of("1 com.carpo.test.one r1"), installObserver.calls);

        Observer uninstallObserver = new Observer("com.dalsaria.carpo.remote.IUninstallObserver");
        call(service, 2, "com.carpo.test.one", "r2", false, uninstallObserver);
        // An uninstall is started with a package: URI naming the package.
        assertEquals("package:com.carpo.test.one", system.awaitStarted().getData().toString());
        system.uninstall("com.carpo.test.one");
        PackageSystem.await(() -> !uninstallObserver.calls.isEmpty());
        assertEquals(List.of("1 com.carpo.test.one r2"), uninstallObserver.calls);
    }

    @Test
    public void aCallersStubObserversHearTheResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageSystem system = new PackageSystem(app);
        String apk = system.apk("one_v1.apk");
        IBinder service = Robolectric.buildService(RemoteInstallerService.class).create().get().onBind(new Intent());
        List<String> calls = new CopyOnWriteArrayList<>();

        // Code 3 registers an observer for every task's results; its onSuccess and onFinish record
        // installs and uninstalls separately from the per-call observers.
        call(service, 3, new InstallerObserver.Stub() {
            public void onSuccess(String packageName, String taskId, String filePath, boolean isSilence) {
                calls.add("all: installed " + taskId);
            }

            public void onFailure(String packageName, String taskId, String msg) {
            }

            public void onFinish(String packageName, String taskId) {
                calls.add("all: uninstalled " + taskId);
            }

            public void onRunningChanged(String packageName, String taskId, boolean isDoing) {
            }
        });
        call(service, 1, apk, "com.carpo.test.one", "r1", false, new InstallObserver.Stub() {
            public void onSuccess(String packageName, String taskId, String filePath, boolean isSilence) {
                calls.add("installed " + taskId);
            }

            public void onFailure(String packageName, String taskId, String msg) {
            }

            public void onStart(String packageName, String taskId) {
            }
        });
        system.awaitStarted();
        system.install(apk, null);
        // Waits for both install callbacks, the global one and the per-call one, before the
        // uninstall starts.
        PackageSystem.await(() -> calls.size() == 2);
        call(service, 2, "com.carpo.test.one", "r2", false, new UninstallObserver.Stub() {
            public void onFinish(String packageName, String taskId) {
                calls.add("uninstalled " + taskId);
            }

            public void onStop(String packageName, String taskId) {
            }

            public void onFailure(String packageName, String taskId, String msg) {
            }
        });
        system.awaitStarted();
        system.uninstall("com.carpo.test.one");
        PackageSystem.await(() -> calls.size() == 4);
        call(service, 4);
        // Compared as sets because the order in which the two observers hear a result is not
        // fixed.
        assertEquals(new TreeSet<>(List.of("all: installed r1", "installed r1", "all: uninstalled r2", "uninstalled r2")), new TreeSet<>(calls));
    }
}
