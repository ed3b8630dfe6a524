package com.galbelix.store.appstore.run;

import com.emotn.apistub.ApiStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start command (README "Start"): mvn -q test -Dtest=StartRunner -Dsteps=src/test/steps/default.steps
 * The API stand-in starts before the application is created; then the launcher, then the steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Test
    public void run() throws Exception {
        Host host = new Host(System.out);
        host.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "src/test/steps/default.steps")))) {
            host.step(line);
        }
        Map<String, Integer> topics = new TreeMap<>();
        for (Map<String, String> post : ApiStub.posted("/stats")) topics.merge(post.get("topic"), 1, Integer::sum);
        System.out.println("the stats host received " + topics + "; error reports " + ApiStub.posted("/a1/log/errup").size()
                + ", share counts " + ApiStub.posted("/a1/share/shareInc").size());
    }
}
