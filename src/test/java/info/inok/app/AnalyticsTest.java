/*
 * Robolectric tests that drive the InokAnalytics plugin through page messages and check what the
 * MeasurementService recorded: events, consent, the collection flag and user properties. Each test
 * launches a fresh MainActivity and takes the service from FirebaseAnalytics. The last test skips
 * the page and calls AppMeasurementBridge directly.
 */
package info.inok.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.measurement.AppMeasurementBridge;

import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private MainActivity activity;
    private MeasurementService service;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Held so each test can inspect the service after the page calls.
        service = FirebaseAnalytics.getInstance(activity).service;
    }

    /** Posts a page message to InokAnalytics and returns what reached the page. */
    private String call(String method, String options) {
        return MainActivityTest.call(activity, "InokAnalytics", method, options);
    }

    private void resolved(String method, String options) {
        String js = call(method, options);
        // Matches the id MainActivityTest.call just sent, so an older answer cannot pass, with
        // success true after it.
        assertTrue(js, js.matches(".*\"callbackId\":\"" + MainActivityTest.calls + "\",.*\"success\":true.*"));
    }

    @Test
    public void screenLogsScreenViewAndSetsCurrentScreen() {
        resolved("screen", "{\"name\":\"Home\"}");
        assertEquals(1, service.events.size());
        assertEquals("screen_view", service.events.get(0).getString("name"));
        // A bridge over the service reads back the screen the page set.
        AppMeasurementBridge bridge = new AppMeasurementBridge(FirebaseAnalytics.getInstance(activity).service);
        assertEquals("Home", bridge.getCurrentScreenName());
        // The screen class defaults to "App" when the page gives only a name.
        assertEquals("App", bridge.getCurrentScreenClass());
    }

    @Test
    public void setEnabledSetsConsentAndCollection() {
        resolved("setEnabled", "{\"enabled\":true}");
        assertTrue(service.enabled);
        assertEquals("granted", service.consent.getString("analytics_storage"));
        // Enabling grants only analytics storage; the three ad consents stay denied.
        for (String ad : new String[] {"ad_storage", "ad_user_data", "ad_personalization"}) {
            assertEquals("denied", service.consent.getString(ad));
        }
        // An options object without enabled turns collection off.
        resolved("setEnabled", "{}");
        assertFalse(service.enabled);
        assertEquals("denied", service.consent.getString("analytics_storage"));
        // A screen call still resolves while disabled but records no event.
        resolved("screen", "{\"name\":\"Home\"}");
        assertTrue(service.events.isEmpty());
    }

    @Test
    public void screenWithoutNameResolvesAndLogsNothing() {
        // A missing and an empty name both resolve without logging.
        resolved("screen", "{}");
        resolved("screen", "{\"name\":\"\"}");
        assertTrue(service.events.isEmpty());
    }

    @Test
    public void libraryCallerUsesTheBridge() {
        AppMeasurementBridge bridge = new AppMeasurementBridge(service);
        bridge.logEvent("share", "app", new Bundle());
        bridge.setUserId("u1");
        Bundle values = new Bundle();
        values.putString("tier", "gold");
        values.putLong("visits", 3L);
        values.putDouble("score", 1.5);
        values.putBoolean("beta", true);
        bridge.setUserProperty("tier", "app", values);
        // Four values go in and three come back, with the long kept as 3L.
        Map props = bridge.getUserProperties(null, "app", false);
        assertEquals(3, props.size());
        assertEquals(3L, props.get("visits"));
        Bundle conditional = new Bundle();
        conditional.putString("name", "trial");
        bridge.setConditionalUserProperty(conditional);
        assertEquals("trial", ((Bundle) bridge.getConditionalUserProperties("trial", "app").get(0)).getString("name"));
        bridge.clearConditionalUserProperty("trial");
        // After clearing, a query with null name and origin finds nothing.
        assertTrue(bridge.getConditionalUserProperties(null, null).isEmpty());
        assertEquals(25, bridge.getMaxUserProperties("app"));
        // The instance id is stable across calls, while each generated event id differs.
        assertEquals(bridge.getAppInstanceId(), bridge.getAppInstanceId());
        assertEquals(activity.getPackageName(), bridge.getGmpAppId());
        assertNotEquals(bridge.generateEventId(), bridge.generateEventId());
        // The bridge's event is the first the service recorded.
        assertEquals("share", service.events.get(0).getString("name"));
        assertEquals("u1", service.userId);
    }
}
