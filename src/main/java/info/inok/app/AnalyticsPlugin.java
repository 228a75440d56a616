/*
 * Exposes two calls to the web layer that reach Firebase Analytics through its measurement
 * service: screen logs a screen_view event, and setEnabled sets consent and the collection switch
 * together. Both look up the Firebase instance afresh on each call through fa. Both resolve the
 * call even when Firebase is unavailable, so the web side never sees a rejection from them.
 */
package info.inok.app;

import android.os.Bundle;
import android.util.Log;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.internal.measurement.CollectionEnabledTask;
import com.google.android.gms.internal.measurement.ConditionalOrConsentTask;
import com.google.android.gms.internal.measurement.EventOrUserPropertyTask;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.analytics.FirebaseAnalytics;

import consent.ConsentStatus;
import consent.ConsentType;

import java.util.EnumMap;

@CapacitorPlugin(name = "InokAnalytics")
public class AnalyticsPlugin extends Plugin {

    private static final String TAG = "InokAnalytics";

    /**
     * Returns null instead of throwing when Firebase cannot be obtained for this context; each
     * caller checks for null and then skips its analytics work.
     */
    private FirebaseAnalytics fa() {
        try {
            return FirebaseAnalytics.getInstance(getContext());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the lower-case consent value under key; a null status, or any status other than
     * GRANTED or DENIED, leaves the key absent from the bundle.
     */
    private static void putConsent(Bundle b, String key, ConsentStatus status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case GRANTED:
                b.putString(key, "granted");
                break;
            case DENIED:
                b.putString(key, "denied");
                break;
            default:
                break;
        }
    }

    @PluginMethod
    public void screen(PluginCall call) {
        String name = call.getString("name", null);
        FirebaseAnalytics fa = fa();
        // A missing or empty name and a missing Firebase instance are skipped without logging, and
        // the call still resolves.
        if (fa != null && name != null && !name.isEmpty()) {
            Bundle b = new Bundle();
            b.putString("screen_name", name);
            // screen_class is always the fixed value App, so only screen_name tells screens apart.
            b.putString("screen_class", "App");
            MeasurementService service = fa.service;
            service.execute(new EventOrUserPropertyTask(service, null, "screen_view", b, false));
            Log.i(TAG, "screen " + name);
        }
        call.resolve();
    }

    @PluginMethod
    public void setEnabled(PluginCall call) {
        // A missing or null enabled value counts as off, so an empty options object such as {}
        // turns collection off.
        boolean on = Boolean.TRUE.equals(call.getBoolean("enabled", Boolean.FALSE));
        FirebaseAnalytics fa = fa();
        if (fa != null) {
            MeasurementService service = fa.service;
            // Only analytics storage follows the switch; all ad consent stays denied.
            EnumMap<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
            ConsentStatus denied = ConsentStatus.DENIED;
            consent.put(ConsentType.ANALYTICS_STORAGE, on ? ConsentStatus.GRANTED : denied);
            consent.put(ConsentType.AD_STORAGE, denied);
            consent.put(ConsentType.AD_USER_DATA, denied);
            consent.put(ConsentType.AD_PERSONALIZATION, denied);
            Bundle b = new Bundle();
            putConsent(b, "ad_storage", consent.get(ConsentType.AD_STORAGE));
            putConsent(b, "analytics_storage", consent.get(ConsentType.ANALYTICS_STORAGE));
            putConsent(b, "ad_user_data", consent.get(ConsentType.AD_USER_DATA));
            putConsent(b, "ad_personalization", consent.get(ConsentType.AD_PERSONALIZATION));
            // Consent is queued before the collection switch, and both go to the same service.
            service.execute(new ConditionalOrConsentTask(service, b, 1));
            service.execute(new CollectionEnabledTask(service, Boolean.valueOf(on)));
        }
        Log.i(TAG, "collection " + (on ? "on" : "off") + (fa == null ? " (no firebase)" : ""));
        call.resolve();
    }
}
