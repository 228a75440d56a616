/*
 * Robolectric tests for the PlayIntegrity plugin's token method. In this setup a token decodes
 * from URL-safe Base64 to JSON claims, so tests can check the request hash, project number and
 * session id. Sessions are shared per project and renewed after IntegrityService.SESSION_MS; bad
 * input and a missing Play Store come back as error messages.
 */
package info.inok.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import integrity.IntegrityManagerHolder;
import integrityservice.IntegrityService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class IntegrityTest {
    private static final String STORE_MISSING = "Integrity service unavailable: the Play Store is missing";
    private MainActivity activity;
    private int calls;

    @Before
    public void setUp() {
        // Clears the shared manager so nothing prepared in an earlier test is reused.
        IntegrityManagerHolder.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls PlayIntegrity.token from the page and returns the answer that reached the page. */
    private JSONObject token(String options) throws Exception {
        // Unique id per call within a test, e.g. c1 then c2.
        String id = "c" + ++calls;
        activity.bridge.msgHandler.postMessage("{\"callbackId\":\"" + id
                + "\",\"pluginId\":\"PlayIntegrity\",\"methodName\":\"token\",\"options\":" + options + "}");
        // Idles the bridge's handler thread, where plugin methods run, then the main looper, for
        // about two seconds at most.
        for (int i = 0; i < 400; i++) {
            shadowOf(activity.bridge.handlerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(activity.bridge.webView).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"" + id + "\"")) {
                // The answer is the argument of the evaluated call, between the first '(' and the
                // last ')'.
                return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no answer");
    }

    private JSONObject claims(String hash, String project) throws Exception {
        JSONObject answer = token("{\"requestHash\":\"" + hash + "\",\"cloudProjectNumber\":\"" + project + "\"}");
        String token = answer.getJSONObject("data").getString("token");
        return new JSONObject(new String(Base64.decode(token, Base64.URL_SAFE)));
    }

    private String error(String options) throws Exception {
        JSONObject answer = token(options);
        assertEquals(false, answer.getBoolean("success"));
        return answer.getJSONObject("error").getString("message");
    }

    @Test
    public void tokenCarriesHashAndProject() throws Exception {
        InAppReviewTest.installPlayStore(activity);
        JSONObject c = claims("abc", "123");
        assertEquals("abc", c.getString("requestHash"));
        // The string "123" comes back as the number 123.
        assertEquals(123, c.getLong("cloudProjectNumber"));
    }

    @Test
    public void preparedProviderIsReusedPerProject() throws Exception {
        InAppReviewTest.installPlayStore(activity);
        long session = claims("abc", "123").getLong("sessionId");
        // A new hash for the same project keeps the session id; another project gets its own.
        assertEquals(session, claims("def", "123").getLong("sessionId"));
        JSONObject other = claims("abc", "456");
        assertNotEquals(session, other.getLong("sessionId"));
        assertEquals(456, other.getLong("cloudProjectNumber"));
    }

    @Test
    public void failedRequestPreparesOnceMore() throws Exception {
        InAppReviewTest.installPlayStore(activity);
        long session = claims("abc", "123").getLong("sessionId");
        // Moving the clock just past SESSION_MS expires the session, so the next token prepares a
        // new one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(IntegrityService.SESSION_MS + 1));
        assertNotEquals(session, claims("abc", "123").getLong("sessionId"));
        shadowOf(activity.getPackageManager()).deletePackage("com.android.vending");
        // With the store removed, preparing again fails with the store-missing message.
        assertEquals(STORE_MISSING, error("{\"requestHash\":\"abc\",\"cloudProjectNumber\":\"123\"}"));
    }

    @Test
    public void badInputAndNoPlayStoreAreRejected() throws Exception {
        String required = "requestHash and cloudProjectNumber required";
        // Either field missing gives the same message.
        assertEquals(required, error("{\"cloudProjectNumber\":\"123\"}"));
        assertEquals(required, error("{\"requestHash\":\"abc\"}"));
        assertEquals("bad cloudProjectNumber", error("{\"requestHash\":\"abc\",\"cloudProjectNumber\":\"x\"}"));
        // An empty project number is rejected like a non-numeric one.
        assertEquals("bad cloudProjectNumber", error("{\"requestHash\":\"abc\",\"cloudProjectNumber\":\"\"}"));
        // Valid input still fails when the store is not installed.
        assertEquals(STORE_MISSING, error("{\"requestHash\":\"abc\",\"cloudProjectNumber\":\"123\"}"));
    }
}
