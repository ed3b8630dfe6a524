package com.galbelix.store.appstore.run;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.brower.ShadowInputInjection;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start command (README "Start"): mvn -q test -Dtest=StartRunner -Dsteps=src/test/steps/default.steps
 * The API stand-in starts before the application is created; then the launcher, then the steps.
 * -Dlimited=true lists this device's id as limited in the stand-in first (its 405 limit screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi", shadows = ShadowInputInjection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Test
    @SuppressWarnings("removal")
    public void run() throws Exception {
        // Boolean.getBoolean is true only when the system property "limited" is "true", in any
        // letter case.
        if (Boolean.getBoolean("limited")) ApiStub.setLimited(DeviceInfo.getInstance().getDeviceId(), true);
        Host host = new Host(System.out);
        // the program may end its process (System.exit): the host's JVM goes on with the steps
        SecurityManager before = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                    // Exit permissions are named "exitVM" followed by the status; every other
                    // permission passes, since this method neither throws for it nor calls super.
                    if (perm.getName().startsWith("exitVM")) {
                        System.out.println("  the program ends its process");
                        throw new SecurityException(perm.getName());
                    }
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                    // The context form goes through the same check, so an exit cannot slip past
                    // it.
                    checkPermission(perm);
                }
            });
        } catch (UnsupportedOperationException e) {
            System.out.println("no guard against System.exit on this JVM (java.security.manager=allow gives it)");
        }
        try {
            host.launch();
            // Without -Dsteps the default steps file is used; each of its lines goes through step
            // in order.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "src/test/steps/default.steps")))) {
                host.step(line);
            }
        } finally {
            System.setSecurityManager(before);
        }
        // TreeMaps, so topics print in sorted order.
        Map<String, Integer> topics = new TreeMap<>();
        Map<String, Integer> events = new TreeMap<>();
        // Each post counts once for its topic, and its events are the size of the URL-encoded JSON
        // array in the message's "list" field: two posts to one topic with three and two entries
        // print {topic=2} and (events {topic=5}).
        for (Map<String, String> post : ApiStub.posted("/stats")) {
            topics.merge(post.get("topic"), 1, Integer::sum);
            String list = JsonParser.parseString(post.get("message")).getAsJsonObject().get("list").getAsString();
            events.merge(post.get("topic"), JsonParser.parseString(URLDecoder.decode(list, "UTF-8")).getAsJsonArray().size(), Integer::sum);
        }
        System.out.println("the stats host received " + topics + " (events " + events + "); error reports " + ApiStub.posted("/a1/log/errup").size()
                + ", share counts " + ApiStub.posted("/a1/share/shareInc").size());
    }
}
