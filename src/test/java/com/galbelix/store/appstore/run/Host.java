/*
 * Plays the device around the program in a Robolectric JVM: it keeps its own stack of activity
 * controllers (the last one is the top) and a controller for each service class, and prints every
 * action and reaction to the given stream. launch sets up storage, content providers and the
 * store's signature, then starts the launcher activity. After launch, step turns one text line
 * into a key, click, text, wait, script or capture on the focused window (the newest focusable
 * dialog, otherwise the top activity) and then calls settle. settle repeatedly drains what the
 * program asked of the shadow application (activity and service starts, finishing activities)
 * until a pass changes nothing. Intents aimed at other packages go to otherScreen, which pauses
 * the caller, installs, uninstalls or "opens" an app, and then hands back a cancelled result if
 * one was asked for.
 */
package com.galbelix.store.appstore.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalsaria.carpo.PackageSystem;
import com.galbelix.store.appstore.brower.WebEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host of the start command: plays the user's part from steps and the system's part (starts
 * activities and services, delivers broadcasts, installs, uninstalls and opens apps) in the plainest way.
 */
public class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    /**
     * Entries are added by startActivity and removed only by settle once their activity is
     * finishing; every other method treats the last entry as the top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by class name, so a second start of the same service reuses the created instance and
     * only delivers another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The request code of each screen started for a result, until the system gives the result back. */
    private final Map<Intent, Integer> requests = new IdentityHashMap<>();
    /**
     * broadcasts, toasts and dialogs count how many have been printed already, so settle prints
     * only new ones; startId numbers every start command across all services; installs gives each
     * install its own file name.
     */
    private int broadcasts, toasts, dialogs, startId, installs;
    /** The user leaves the next installer screen with BACK (step "decline"). */
    private boolean decline;

    public Host(PrintStream out) {
        this.out = out;
    }

    /** Starts the manifest's launcher activity (the application is already created). */
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Out of touch mode, views that can take focus get it from keys, as on a remote-driven
        // screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the device: storage mounted with room (one root, holding the public folders as on a device),
        // the program's content providers made at its start, the system's installer and uninstaller screens
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public directory of the empty name is the external root, so the public folders sit
        // under the storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // 1,048,576 blocks at "/", half of them free and available, so space checks find room.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        // Each provider declared in the manifest is built and created with its ProviderInfo; a
        // missing class throws and stops the launch.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
        }
        new PackageSystem(app);
        // the store as a device has it that installed it from the stand-in's APK: signed with that key
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                signatures(new File("stubs/com/emotn/apistub/files/browser-200.apk"));
        // The first launcher activity of the store's own package; get(0) throws if the manifest
        // has none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        startActivity(main);
        // The launcher may itself start further screens or services, and settle handles those
        // before the first step.
        settle();
    }

    public Activity top() {
        // Null once every activity has finished; step then refuses everything except wait.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void step(String line) throws Exception {
        // At most three words, so the third keeps its spaces (the value of "text", the arguments
        // of "js").
        String[] w = line.trim().split("\\s+", 3);
        // Blank lines and lines starting with # are skipped without being echoed.
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        out.println("> " + line.trim());
        // Every step other than wait needs a window to act on, and window() reads top().
        if (top() == null && !w[0].equals("wait")) {
            out.println("  the program has no screen");
            return;
        }
        switch (w[0]) {
            case "key": key(w[1]); break;
            case "click": {
                View v = find(w[1]);
                // performClick returns false when the view has no click listener, which is printed
                // as "(no listener)".
                out.println(v == null ? "  no view " + w[1] : "  click " + describe(v) + (v.performClick() ? "" : " (no listener)"));
                break;
            }
            case "text": {
                View v = find(w[1]);
                // With no third word the text view is emptied.
                if (v instanceof TextView) ((TextView) v).setText(w.length > 2 ? w[2] : "");
                out.println(v instanceof TextView ? "  text " + describe(v) : "  no text view " + w[1]);
                break;
            }
            case "wait": run(Long.parseLong(w[1])); break;
            case "js": js(w[1], w.length > 2 ? w[2] : ""); break;
            // Everything after the word "link", so the text of a link can contain spaces.
            case "link": link(line.trim().substring(4).trim()); break;
            case "tree": out.println("  window " + windowName()); tree(window(), "  "); break;
            case "shot": shot(w[1]); break;
            case "decline": decline = true; break;
            default: out.println("  unknown step");
        }
        // Each step ends with the system's part, so activities started by the step already exist
        // before the next one.
        settle();
    }

    /** Runs the main looper for ms of its time, giving background threads the same real time. */
    public void run(long ms) throws InterruptedException {
        // Runs in 50 ms slices, each 50 ms of real sleep and 50 ms of looper time, and settles
        // after every slice so screens started during the wait come up within it; a count that is
        // not a multiple of 50 is rounded up, e.g. "wait 120" runs three slices, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** name: a key code name, after any of ALT+, SHIFT+, CTRL+ held with it (e.g. ALT+DPAD_RIGHT). */
    private void key(String name) {
        int meta = 0;
        // Peels held keys off the front: "ALT+DPAD_RIGHT" sets the ALT bits and leaves
        // "DPAD_RIGHT"; a '+' at the very start is not taken as a separator, and any held word
        // other than ALT or SHIFT sets the CTRL bits.
        for (; name.indexOf('+') > 0; name = name.substring(name.indexOf('+') + 1)) {
            String held = name.substring(0, name.indexOf('+'));
            meta |= held.equals("ALT") ? KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON : held.equals("SHIFT")
                    ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON : KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
        }
        // The name may be given with or without the KEYCODE_ prefix.
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        View decor = window();
        long now = SystemClock.uptimeMillis();
        // as the window's input stages: the view tree before the IME, then after it
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, meta);
        // The short-circuit sends the key to the view tree after the IME stage only when the
        // pre-IME stage did not consume it.
        boolean handled = decor.dispatchKeyEventPreIme(down) || decor.dispatchKeyEvent(down);
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // Only an arrow key that no view consumed and no held key modifies moves the focus.
        if (!handled && dir != 0 && meta == 0) {
            // what the window's input stage does with an unhandled arrow key: move the focus
            View focused = decor.findFocus();
            if (focused == null) {
                // With nothing focused, the arrow gives focus to the window's default view.
                handled = decor.restoreDefaultFocus();
            } else {
                View next = focused.focusSearch(dir);
                if (next != null && next != focused) {
                    // The focused view's rect, converted first into the window's coordinates and
                    // then into those of the next view, is passed as the hint for where the focus
                    // comes from, as the framework does when it moves focus.
                    Rect rect = new Rect();
                    focused.getFocusedRect(rect);
                    ((ViewGroup) decor).offsetDescendantRectToMyCoords(focused, rect);
                    ((ViewGroup) decor).offsetRectIntoDescendantCoords(next, rect);
                    handled = next.requestFocus(dir, rect);
                }
            }
        }
        // Runs whatever the down event posted before the up event is sent, as between two real key
        // events.
        shadowOf(Looper.getMainLooper()).idle();
        KeyEvent up = new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0, meta);
        // The key counts as handled if either its down or its up event was consumed.
        handled |= decor.dispatchKeyEventPreIme(up) || decor.dispatchKeyEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        // Read again from window(), since the key may have opened or closed a dialog.
        View focus = window().findFocus();
        out.println("  " + name + (handled ? " handled" : " not handled") + ", focus " + (focus == null ? "none" : describe(focus)));
    }

    /**
     * Searches from the newest shown dialog down, so the dialog on top receives keys and clicks.
     */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // a window that takes no focus (a toast shown as a dialog) gets no keys or clicks
            if (shown.get(i).isShowing() && (shown.get(i).getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return shown.get(i);
        }
        return null;
    }

    private View window() {
        Dialog d = dialog();
        // Callers reach this only when top() is not null; step checks that before it acts.
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private String windowName() {
        Dialog d = dialog();
        return d != null ? d.getClass().getName() : top().getClass().getName();
    }

    private View find(String idName) {
        // An unknown name gives id 0, and collect matches nothing for 0, so find returns null.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> all = new ArrayList<>();
        collect(window(), id, all);
        // A shown view wins over a hidden one with the same id; otherwise the first match in tree
        // order is returned.
        for (View v : all) {
            if (v.isShown()) return v;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View v, int id, List<View> into) {
        if (id != 0 && v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, into);
        }
    }

    private String describe(View v) {
        StringBuilder s = new StringBuilder(v.getClass().getSimpleName());
        // A positive id only, which skips views without an id; an id the resources do not know
        // makes getResourceEntryName throw, and the name is then just left out.
        if (v.getId() > 0) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) s.append(" [image]");
        if (v instanceof WebView && ((WebView) v).getUrl() != null) s.append(" page ").append(((WebView) v).getUrl());
        if (v.getVisibility() != View.VISIBLE) s.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        if (v.isFocused()) s.append(" FOCUSED");
        return s.toString();
    }

    private void tree(View v, String indent) {
        out.println(indent + describe(v));
        // A GONE group is printed, but not its children.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private void shot(String name) throws Exception {
        View v = window();
        // At least 1x1, because createBitmap rejects a zero width or height, which a window that
        // has not been laid out still has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // Written under target/run with the step's name; a second shot with the same name
        // overwrites the first.
        File file = new File("target/run/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("  " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + windowName() + ")");
    }

    /** The system's part: what the program asked of it since the last look. */
    public void settle() {
        boolean changed = true;
        // Repeats until one pass starts nothing and finishes nothing, because a new activity may
        // start or finish others while it is created.
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent intent;
            List<Intent> started = new ArrayList<>();
            // the instrumentation hands the last started first
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) started.add(0, intent);
            // Only the top activity's requests are read; a negative request code means no result
            // is wanted, so nothing is recorded for it.
            for (ShadowActivity.IntentForResult r; top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                if (r.requestCode >= 0) requests.put(r.intent, r.requestCode);
            }
            for (Intent next : started) {
                startActivity(next);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            // Walks from the top down, so removing an entry does not move the ones still to be
            // checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    out.println("  finished " + c.get().getClass().getSimpleName());
                    // Only the top activity was resumed, so only it needs pausing and stopping;
                    // the ones below it were already stopped when they were covered.
                    if (wasTop) c.pause().stop();
                    c.destroy();
                    // The activity uncovered when the top one finishes goes through restart and
                    // resume, as when the user comes back to it.
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The counters carry over between calls, so each broadcast and dialog is printed only
        // once.
        for (; broadcasts < sent.size(); broadcasts++) out.println("  broadcast " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getDataString());
        for (; toasts < ShadowToast.shownToastCount(); toasts++) out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            out.println("  dialog " + shown.get(dialogs).getClass().getSimpleName() + texts(shown.get(dialogs).getWindow().getDecorView()));
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        // The package comes from the component if there is one, otherwise from setPackage.
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (intent.getComponent() == null && pkg == null) {
            // An intent with neither is resolved through the package manager; if it resolves to
            // the store, it is made explicit and started here.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            pkg = info == null ? null : info.activityInfo.packageName;
            if (app.getPackageName().equals(pkg)) intent.setClassName(pkg, info.activityInfo.name);
        }
        if (app.getPackageName().equals(pkg) && intent.getComponent() != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // Looks for the newest running instance of the same class; that instance and every
                // activity above it are marked finishing, and settle removes them afterwards.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    // a standard launch mode: the running one finishes with all above it, a new one starts
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                            for (int j = stack.size() - 1; j >= i; j--) stack.get(j).get().finish();
                            break;
                        }
                    }
                }
                // As on Android, the previous top is paused before the new activity is created and
                // resumed, and stopped only after that.
                ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (previous != null) previous.pause();
                out.println("  started " + cls.getSimpleName());
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                if (previous != null) previous.stop();
            } catch (ClassNotFoundException e) {
                out.println("  no activity " + intent);
            }
            return;
        }
        String action = String.valueOf(intent.getAction());
        Uri data = intent.getData();
        // getSchemeSpecificPart of "package:com.example.app" is the package name that is
        // uninstalled.
        if (data != null && (Intent.ACTION_DELETE.equals(action) || Intent.ACTION_UNINSTALL_PACKAGE.equals(action))) {
            otherScreen(intent, false, () -> uninstall(data.getSchemeSpecificPart()));
        } else if (data != null && (Intent.ACTION_INSTALL_PACKAGE.equals(action)
                || "application/vnd.android.package-archive".equals(intent.getType()))) {
            otherScreen(intent, false, decline ? () -> out.println("  install declined") : () -> install(data));
            decline = false;
        } else if (pkg != null) {
            String opened = pkg;
            otherScreen(intent, true, () -> out.println("  opened app " + opened));
        } else {
            out.println("  system: " + intent);
        }
    }

    /**
     * Another app's screen over the top activity (the system's installer and uninstaller are dialogs,
     * an opened app covers it): the user confirms it or comes back, and it gives back its result.
     */
    private void otherScreen(Intent intent, boolean covers, Runnable done) {
        // The caller is the top activity at the moment the intent is handled.
        ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (caller != null) caller.pause();
        // Only a covering screen stops the caller; an installer dialog just pauses it.
        if (caller != null && covers) caller.stop();
        done.run();
        // Runs what the action posted on the main looper, such as receivers of the broadcasts it
        // sent, before the caller comes back.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed even when no result is given back, so the map never keeps the intent.
        Integer code = requests.remove(intent);
        // A caller that finished in the meantime gets neither a result nor a resume.
        if (caller == null || caller.get().isFinishing()) return;
        // The result is always RESULT_CANCELED with no data, whatever the action did.
        if (code != null) shadowOf(caller.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        if (covers) caller.restart();
        caller.resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Without a component, no class is known to build.
        if (intent.getComponent() == null) {
            out.println("  service not found: " + intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        try {
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
                out.println("  service " + name.substring(name.lastIndexOf('.') + 1) + " created");
            }
            // startId rises across all services: the first command gets 1, the next gets 2, and so
            // on.
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            out.println("  no service " + name);
        }
    }

    private void install(Uri uri) {
        try {
            // a file of its own: the package manager keeps what it read from an archive by its path
            File apk = new File(app.getCacheDir(), "installing-" + (++installs) + ".apk");
            // file: URIs are read straight from disk; any other scheme, such as content:, is
            // opened through the content resolver.
            try (InputStream in = "file".equals(uri.getScheme()) ? Files.newInputStream(new File(uri.getPath()).toPath())
                    : app.getContentResolver().openInputStream(uri)) {
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // An archive that cannot be read gives null here, so info.packageName throws, and the
            // catch below prints the install as failed.
            PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
            // Checked before installPackage, so an update of an installed package is reported with
            // replacing set.
            boolean replacing = isInstalled(info.packageName);
            info.signatures = signatures(apk);
            // its launcher entry: each of the stand-in's APKs has one activity, its launcher
            ActivityInfo[] activities = info.activities;
            // The activities are held back from the package info and only the first one is
            // registered below.
            info.activities = null;
            shadowOf(app.getPackageManager()).installPackage(info);
            // the stand-in's APKs hold no icon: the system shows its default one
            shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, app.getPackageManager().getDefaultActivityIcon());
            if (activities != null && activities.length > 0) {
                ComponentName component = new ComponentName(info.packageName, activities[0].name);
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
                // The launcher filter is added only when the launch intent does not already
                // resolve, so installing the same package again does not add a second filter.
                if (app.getPackageManager().resolveActivity(main, 0) == null) {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                    filter.addCategory(Intent.CATEGORY_LAUNCHER);
                    filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
                    shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
                }
            }
            out.println("  installed " + info.packageName + " " + info.versionName);
            // ADDED always carries EXTRA_REPLACING; REPLACED follows only when the package was
            // already installed.
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
            app.sendBroadcast(added.putExtra(Intent.EXTRA_REPLACING, replacing));
            if (replacing) app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + info.packageName)));
        } catch (Exception e) {
            out.println("  install failed: " + e);
        }
    }

    private void uninstall(String packageName) {
        // The package is gone before REMOVED is sent, so receivers no longer find it.
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        out.println("  uninstalled " + packageName);
        // No EXTRA_REPLACING, so the broadcast reads as a full uninstall.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    /** The certificate an APK is signed with (v1), as the package manager keeps it for the installed app. */
    private static Signature[] signatures(File apk) throws Exception {
        try (JarFile jar = new JarFile(apk)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                // The certificates of a jar entry are known only after its stream has been read to
                // the end, so the content is read and thrown away.
                in.readAllBytes();
            }
            // Null for an unsigned entry; otherwise the first certificate is kept as the only
            // signature.
            return manifest.getCertificates() == null ? null : new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
    }

    private static WebView webView(View v) {
        // Depth-first, so the first WebView in tree order is returned.
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) v).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    private static String texts(View v) {
        // Hidden subtrees add nothing, so a dialog is printed with only its visible, non-empty
        // texts, each trimmed and quoted.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText().toString().trim() + "\"" : "";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * A page script's call into the bridge objects the program added to the window's WebView
     * (Robolectric's WebView runs no script), made on a thread of its own as the page's are.
     */
    @SuppressWarnings("unchecked")
    private void js(String method, String args) throws Exception {
        WebView web = webView(window());
        // Robolectric keeps the objects added with addJavascriptInterface in this private field,
        // keyed by the name the page sees.
        Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        for (Map.Entry<String, Object> bridge : web == null ? List.<Map.Entry<String, Object>>of()
                : ((Map<String, Object>) field.get(shadowOf(web))).entrySet()) {
            for (Method m : bridge.getValue().getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                // Split into no more pieces than the method has parameters, so the last one keeps
                // its spaces: "a b c" gives "a" and "b c" to a two-parameter method.
                String[] given = args.isEmpty() ? new String[0] : args.split("\\s+", m.getParameterCount());
                Object[] values = new Object[m.getParameterCount()];
                for (int i = 0; i < values.length && i < given.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // boolean and int parameters are parsed from their word, any other type gets
                    // the word as a String, and parameters without a word stay null.
                    values[i] = type == boolean.class ? Boolean.valueOf(given[i]) : type == int.class ? Integer.valueOf(given[i]) : given[i];
                }
                out.println("  " + bridge.getKey() + "." + method + "(" + args + ")");
                Throwable[] failed = new Throwable[1];
                Thread page = new Thread(() -> {
                    try {
                        m.invoke(bridge.getValue(), values);
                    } catch (Exception e) {
                        // The cause of an InvocationTargetException is printed, so the output
                        // shows the method's own exception rather than the reflection wrapper.
                        failed[0] = e.getCause() != null ? e.getCause() : e;
                    }
                }, "JavaBridge");
                page.start();
                // Waits for the call to finish, so the settle after the step sees what it posted.
                page.join();
                if (failed[0] != null) out.println("  failed: " + failed[0]);
                // Only the first matching method of the first bridge that has one is called.
                return;
            }
        }
        out.println("  no bridge method " + method + " on the page");
    }

    /** A tap on the link of that text on the window's web page, which the web engine follows. */
    private void link(String text) throws Exception {
        WebView web = webView(window());
        // "no page" when the window holds no WebView or its WebView has loaded nothing yet.
        out.println("  " + (web == null || web.getUrl() == null ? "no page" : WebEngine.followLink(web, text)));
    }

    private boolean isInstalled(String packageName) {
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
