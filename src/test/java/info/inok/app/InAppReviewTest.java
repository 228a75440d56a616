/*
 * Robolectric tests for the InAppReview plugin's request method. With the Play Store installed it
 * starts the Play Core dialog wrapper and resolves "asked" once the wrapper gets a result; without
 * the store it resolves "unavailable"; a request soon after an earlier one resolves "asked"
 * without a dialog. The answer arrives asynchronously, so tests poll the last script sent to the
 * page.
 */
package info.inok.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a package under the Play Store's name so the store counts as installed;
     * IntegrityTest uses this too.
     */
    static void installPlayStore(MainActivity activity) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    private String page() {
        // A missing script becomes "null", so contains checks never throw.
        return String.valueOf(shadowOf(activity.bridge.webView).getLastEvaluatedJavascript());
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 5 ms, about two seconds, idling the main looper each time; giving up
        // is silent and left to the caller's assertions.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent request(String id) throws InterruptedException {
        activity.bridge.msgHandler.postMessage("{\"callbackId\":\"" + id
                + "\",\"pluginId\":\"InAppReview\",\"methodName\":\"request\",\"options\":{}}");
        Intent[] started = new Intent[1];
        // Stops on whichever comes first: an answer with this id, or a started activity, which the
        // assignment inside the condition captures.
        until(() -> page().contains("\"" + id + "\"")
                || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Null means the call was answered without starting an activity.
        return started[0];
    }

    private void assertResolved(String id, String state) {
        // The id and the state object must both appear in the same last script.
        assertTrue(page(), page().contains("\"callbackId\":\"" + id + "\"")
                && page().contains("{\"state\":\"" + state + "\"}"));
    }

    @Test
    public void showsTheDialogAndResolvesAskedWithItsResult() throws Exception {
        installPlayStore(activity);
        Intent dialog = request("1");
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), dialog.getComponent().getClassName());
        // The wrapper carries the confirmation intent aimed at the store's review screen.
        PendingIntent confirmation = dialog.getParcelableExtra("confirmation_intent");
        Intent review = shadowOf(confirmation).getSavedIntent();
        assertEquals("com.android.vending", review.getPackage());
        assertEquals("info.inok.app", review.getStringExtra("package_name"));
        assertTrue(dialog.hasExtra("window_flags"));
        assertTrue(dialog.getParcelableExtra("result_receiver") instanceof ResultReceiver);

        // Starting the wrapper with the captured intent shows it launches the confirmation's
        // IntentSender.
        Activity wrapper = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, dialog).setup().get();
        assertEquals(confirmation.getIntentSender(), shadowOf(wrapper).getLastIntentSenderRequest().intentSender);
        // The result finishes the wrapper, and the plugin then resolves the waiting call.
        shadowOf(wrapper).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(wrapper.isFinishing());
        until(() -> page().contains("\"1\""));
        assertResolved("1", "asked");
    }

    @Test
    public void withoutThePlayStoreResolvesUnavailable() throws Exception {
        assertNull(request("2"));
        assertResolved("2", "unavailable");
        // Play Core logs this message when the store is missing.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(
                l -> l.msg.equals("ReviewService : Play Store app is either not installed or not the official version")));
    }

    @Test
    public void askedRecentlyResolvesAskedAtOnceWithoutTheDialog() throws Exception {
        installPlayStore(activity);
        // The first request is left waiting on its dialog; only the second's answer is checked.
        request("3");
        // Null: no activity is started for the repeat.
        assertNull(request("4"));
        assertResolved("4", "asked");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
