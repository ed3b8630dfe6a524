/*
 * Checks how the stats reporter posts events to the stub API's /stats endpoint. A click is posted
 * at once. Shows and selects marked sendDb are buffered per topic and go out at twenty events, or
 * when the periodic task flushes an aged session. The helpers read back what the stub recorded:
 * uploads filters posts by topic and parses each message as JSON, await idles the main looper
 * until enough uploads arrive, events URL-decodes an upload's list field, and des decrypts an
 * encrypted field.
 */
package com.galbelix.store.appstore.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SpiderManagerTest {

    @BeforeClass
    public static void startApiStub() throws Exception {
        // Started once per class, before any test submits a report, so every post lands in the
        // stub's record.
        ApiStub.start();
    }

    private static List<JsonObject> uploads(String topic) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (Map<String, String> post : ApiStub.posted("/stats")) {
            if (topic.equals(post.get("topic"))) found.add(JsonParser.parseString(post.get("message")).getAsJsonObject());
        }
        return found;
    }

    private static List<JsonObject> await(String topic, int count) throws Exception {
        // Polls at most 300 rounds of 10 ms, about three seconds, idling the main looper each
        // round so posted callbacks run; it returns whatever arrived, so callers still assert the
        // count.
        for (int i = 0; i < 300 && uploads(topic).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return uploads(topic);
    }

    private static JsonArray events(JsonObject upload) throws Exception {
        // The list field holds a URL-encoded JSON array; each element is itself URL-encoded event
        // JSON, which the test decodes again before reading it.
        return JsonParser.parseString(URLDecoder.decode(upload.get("list").getAsString(), "UTF-8")).getAsJsonArray();
    }

    private static String des(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] key = "YOUR_KEY".getBytes(StandardCharsets.UTF_8);
        // The same key bytes serve as both the DES key and the CBC IV; the input is Base64 without
        // line wraps.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Test
    public void aClickIsUploadedAtOnceWithTheDeviceFieldsEncrypted() throws Exception {
        SpiderBuildReporter.getInstance().submitBuild(SpiderBuild.builder().param("model", "test_click").param("function", "go").click());

        List<JsonObject> sent = await("test_click", 1);
        assertEquals(1, sent.size());
        // a report, not an API request: no common parameters, no signature
        for (Map<String, String> post : ApiStub.posted("/stats")) {
            assertEquals(Set.of("topic", "message"), post.keySet());
        }
        assertEquals("com.emotn.browser", des(sent.get(0).get("packagename").getAsString()));
        JsonArray events = events(sent.get(0));
        assertEquals(1, events.size());
        JsonObject event = JsonParser.parseString(URLDecoder.decode(events.get(0).getAsString(), "UTF-8")).getAsJsonObject();
        assertEquals("click", event.get("action").getAsString());
        assertTrue(URLDecoder.decode(event.get("content").getAsString(), "UTF-8").contains("\"function\":\"go\""));
    }

    @Test
    public void bufferedShowsGoOutAtTwentyATopicAndWithTheBootTasksFlush() throws Exception {
        for (int i = 0; i < 19; i++) {
            SpiderBuildReporter.getInstance().submitBuild(SpiderBuild.builder().param("model", "test_show").show().sendDb());
        }
        SpiderBuildReporter.getInstance().submitBuild(SpiderBuild.builder().param("model", "test_select").select().sendDb());
        // The 300 ms wait gives any early upload time to arrive, so the zero count shows the
        // nineteen shows stayed buffered.
        Thread.sleep(300);
        assertEquals(0, uploads("test_show").size());

        // The twentieth show reaches the threshold and sends all twenty of this topic in one
        // upload, while the lone select stays buffered because buffering is per topic.
        SpiderBuildReporter.getInstance().submitBuild(SpiderBuild.builder().param("model", "test_show").show().sendDb());
        List<JsonObject> sent = await("test_show", 1);
        assertEquals(20, events(sent.get(0)).size());
        assertEquals(0, uploads("test_select").size());

        // the boot task runs every minute and flushes what is buffered once the session is ten minutes old
        Field refreshed = SessionManager.class.getDeclaredField("lastRefreshTime");
        refreshed.setAccessible(true);
        // Static field, hence the null receiver, set eleven minutes back so the session counts as
        // older than ten minutes.
        refreshed.setLong(null, System.currentTimeMillis() - 11 * 60 * 1000);
        // Advancing the looper clock by one minute lets the periodic task run once, and that run
        // flushes the buffered select.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, events(await("test_select", 1).get(0)).size());
    }
}
