/*
 * Robolectric tests for MainActivity and its Capacitor bridge: plugin registration, the page
 * message path, lifecycle forwarding, link routing, calls kept across recreation, renderer deaths,
 * unclaimed results, window colours and the random source. Probe is added to the bridge's plugin
 * map by hand to record which activity hooks reach plugins. call posts a message as the page
 * would, idles the bridge's handler thread where plugin methods run, then the main looper where
 * the reply is evaluated. Other test classes share calls to match their answers.
 */
package info.inok.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.plugin.SystemBars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import platform.PlatformRandomSource;
import util.random.PooledRandomSource;
import util.random.RandomFactory;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Records the hooks the activity hands on. */
    @CapacitorPlugin(name = "Probe", requestCodes = {42})
    public static class Probe extends Plugin {
        // Hook names in call order; tests compare the whole list.
        final List<String> seen = new ArrayList<>();

        @Override public void handleOnStart() { seen.add("start"); }
        @Override public void handleOnResume() { seen.add("resume"); }
        @Override public void handleOnPause() { seen.add("pause"); }
        @Override public void handleOnStop() { seen.add("stop"); }
        @Override public void handleOnRestart() { seen.add("restart"); }
        @Override public void handleOnDestroy() { seen.add("destroy"); }
        // Records the action so tests can tell which intent was handed on.
        @Override public void handleOnNewIntent(Intent intent) { seen.add("intent " + intent.getAction()); }
        @Override public void handleOnConfigurationChanged(Configuration c) { seen.add("config"); }
        @Override public void handleOnActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result " + requestCode); }
    }

    private static Probe probe(MainActivity activity) {
        Probe probe = new Probe();
        // The bridge is set by hand since Probe is put into the map directly rather than
        // registered.
        probe.bridge = activity.bridge;
        activity.bridge.plugins.put("Probe", new PluginHandle(probe));
        return probe;
    }

    /** The callback id of the last call. */
    static int calls;

    /** Posts a page message as the page does and returns the script that went back to the page. */
    static String call(MainActivity activity, String pluginId, String method, String options) {
        // Pre-incremented, so after the call calls equals the id just sent.
        activity.bridge.msgHandler.postMessage("{\"callbackId\":\"" + ++calls + "\",\"pluginId\":\"" + pluginId + "\",\"methodName\":\""
                + method + "\",\"options\":" + options + "}");
        // The handler thread must run first, since the main looper only gets the reply afterwards.
        shadowOf(activity.bridge.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last script is returned; earlier ones are not kept.
        return shadowOf(activity.bridge.webView).getLastEvaluatedJavascript();
    }

    private static String page(MainActivity activity) {
        // Idles first so scripts posted to the main looper have run.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.bridge.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void launchBuildsTheBridgeWithEveryPlugin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly these nine plugins, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList("SystemBars", "FcmTopics", "NetPolicy", "InokAnalytics", "PlayIntegrity",
                "InAppReview", "WindowColors", "App", "PushNotifications")), activity.bridge.plugins.keySet());
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(webView instanceof CapacitorWebView);
        assertEquals("file:///android_asset/public/index.html", shadowOf(webView).getLastLoadedUrl());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Launching creates both notification channels.
        assertNotNull(manager.getNotificationChannel("inok_articles"));
        assertNotNull(manager.getNotificationChannel("inok_live"));
    }

    @Test
    public void pageMessagesRunPluginMethodsAndAnswerThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities roaming = ShadowNetworkCapabilities.newInstance();
        // Only INTERNET is added; without NOT_METERED the network is expected to be reported
        // metered.
        shadowOf(roaming).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), roaming);
        String js = call(activity, "NetPolicy", "getStatus", "{}");
        assertTrue(js, js.contains("\"callbackId\":\"" + calls + "\"") && js.contains("\"success\":true"));
        assertTrue(js, js.contains("\"connected\":true") && js.contains("\"metered\":true") && js.contains("\"dataSaver\":false"));

        js = call(activity, "NetPolicy", "nothing", "{}");
        // An unknown method fails with a message naming NetPolicy.nothing().
        assertTrue(js, js.contains("\"success\":false") && js.contains("NetPolicy.nothing()"));
    }

    @Test
    public void lifecycleReachesPluginsCordovaAndThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Probe probe = probe(activity);
        // The Cordova web view here records its lifecycle state and last intent.
        MockCordovaWebViewImpl cordova = (MockCordovaWebViewImpl) activity.bridge.cordovaWebView;
        controller.pause();
        controller.stop();
        assertEquals("stopped", cordova.state);
        // After stop the page is told isActive false, and after restart and resume true.
        assertTrue(page(activity), page(activity).contains("\"isActive\":false"));
        controller.restart().resume();
        assertEquals("resumed", cordova.state);
        assertTrue(page(activity), page(activity).contains("\"isActive\":true"));
        // The probe must record config here, as the expected list shows.
        controller.configurationChange(new Configuration());
        activity.onNewIntent(new Intent("ping"));
        assertEquals("ping", cordova.lastIntent.getAction());
        controller.pause().stop().destroy();
        // Restart comes before start, and the second pause and stop precede destroy.
        assertEquals(Arrays.asList("pause", "stop", "restart", "start", "resume", "config", "intent ping", "pause", "stop", "destroy"), probe.seen);
        assertEquals("destroyed", cordova.state);
    }

    @Test
    public void navOverlapReachesThePageAfterLayoutAndEachPageLoad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView has no provider to set its frame: give it the one the window would.
        ReflectionHelpers.setField(activity.bridge.webView, "mRight", 320);
        ReflectionHelpers.setField(activity.bridge.webView, "mBottom", 470);
        // Fires the layout listener the activity registered, as a real window would after layout.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // With this frame the script removes the nav-bottom property.
        assertTrue(page(activity), page(activity).contains("s.removeProperty('--inok-nav-bottom');"));
        // Replaces the last script so the next check sees only what onPageFinished sends.
        activity.bridge.webView.evaluateJavascript("other()", null);
        shadowOf(activity.bridge.webView).getWebViewClient().onPageFinished(activity.bridge.webView, "file:///android_asset/public/index.html");
        // Each page load sends the nav-bottom value again.
        assertTrue(page(activity), page(activity).contains("--inok-nav-bottom"));
    }

    @Test
    public void ownLinksGoToTheBrowserAndOtherIntentsToThePlugins() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Probe probe = probe(activity);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Makes a browser resolvable for generic web links, so the activity has a package to hand
        // links to.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://inok.info/a/1"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + activity.getPackageName()))
                .putExtra("other", "x").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.onNewIntent(link);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.browser", started.getPackage());
        assertEquals(link.getData(), started.getData());
        // The browser intent carries only the link: no extras, and of the flags only NEW_TASK, so
        // the grant flag and extra are dropped.
        assertNull(started.getExtras());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // Plugins never see the handed-off link.
        assertTrue(probe.seen.isEmpty());

        // Without the self referrer the same kind of link goes to plugins instead.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://inok.info/a/2")));
        assertEquals(Arrays.asList("intent " + Intent.ACTION_VIEW), probe.seen);
    }

    @Test
    public void pendingPluginCallSurvivesRecreate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PluginCall pending = new PluginCall(activity.bridge.msgHandler, "NetPolicy", "3", "getStatus", new JSObject("{\"a\":1}"));
        // Saved on both the bridge and the plugin, as a call waiting for an activity result would
        // be.
        activity.bridge.pluginCallForLastActivity = pending;
        activity.bridge.plugins.get("NetPolicy").instance.saveCall(pending);
        // The call must survive saved state into the new activity's bridge.
        controller.recreate();
        PluginCall restored = controller.get().bridge.pluginCallForLastActivity;
        assertNotSame(activity, controller.get());
        assertEquals("NetPolicy", restored.getPluginId());
        assertEquals("getStatus", restored.getMethodName());
        assertEquals(1, restored.getData().getInt("a"));
    }

    private static RenderProcessGoneDetail gone(boolean crashed) {
        // Only didCrash varies between the two deaths this test simulates.
        return new RenderProcessGoneDetail() {
            @Override public boolean didCrash() { return crashed; }
            @Override public int rendererPriorityAtExit() { return 0; }
        };
    }

    @Test
    public void rendererDeathRecreatesThenFinishesAndTellsTheNextPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        WebViewClient client = shadowOf(first.bridge.webView).getWebViewClient();
        // Returning true tells WebView the death was handled, so the app process keeps running.
        assertTrue(client.onRenderProcessGone(first.bridge.webView, gone(true)));
        // The recreate is posted, so idling the main looper lets it happen.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity second = controller.get();
        assertNotSame(first, second);
        assertFalse(second.isFinishing());

        WebView webView = second.bridge.webView;
        client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "file:///android_asset/public/index.html");
        // The first page after a crash recreate gets inokNativeCrash once.
        assertEquals("window.inokNativeCrash&&window.inokNativeCrash('RPG-CRASH')", shadowOf(webView).getLastEvaluatedJavascript());
        webView.evaluateJavascript("other()", null);
        client.onPageFinished(webView, "file:///android_asset/public/index.html");
        // A later load does not repeat it.
        assertFalse(shadowOf(webView).getLastEvaluatedJavascript().contains("inokNativeCrash"));

        client.onPageCommitVisible(webView, "file:///android_asset/public/index.html");
        // On commit the page is checked for viewport-fit=cover, and the answer "true" is stored on
        // SystemBars.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("viewport-fit=cover"));
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(((SystemBars) second.bridge.plugins.get("SystemBars").instance).viewportFitCover);

        // A second death, here with null detail, recreates again; the death after it finishes
        // instead.
        client.onRenderProcessGone(webView, null);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity third = controller.get();
        shadowOf(third.bridge.webView).getWebViewClient().onRenderProcessGone(third.bridge.webView, gone(false));
        assertTrue(third.isFinishing());
        // The kill is kept in the inok_crash preferences for a later launch.
        assertEquals("RPG-KILLED", third.getSharedPreferences("inok_crash", Context.MODE_PRIVATE).getString("render_gone", null));
    }

    @Test
    public void unclaimedResultsGoToCordovaThenTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Probe probe = probe(activity);
        ShadowLog.clear();
        // Codes 7 and 8 match no plugin, so both fall through to Cordova, as the log shows.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertTrue(probe.seen.isEmpty());
        String log = ShadowLog.getLogsForTag("Capacitor").toString();
        assertTrue(log, log.contains("requestCode, trying Cordova plugins 7") && log.contains("requestCode, trying Cordova plugins 8"));

        // 42 is Probe's declared request code, so this result reaches it.
        activity.onActivityResult(42, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("result 42"), probe.seen);
        // Handing a result on clears the call saved for the last activity.
        assertNull(activity.bridge.pluginCallForLastActivity);
    }

    @Test
    public void windowColorsPaintTheDecorViewOrRejectBadColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String js = call(activity, "WindowColors", "set", "{\"top\":\"#112233\",\"bottom\":\"#445566\"}");
        assertTrue(js, js.contains("\"success\":true"));
        GradientDrawable background = (GradientDrawable) activity.getWindow().getDecorView().getBackground();
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, background.getOrientation());
        // Six-digit hex colours get full alpha, e.g. #112233 becomes 0xFF112233.
        int top = 0xFF112233;
        int bottom = 0xFF445566;
        // Each colour repeated twice gives stops at 0, 1/3, 2/3 and 1, so each holds solid over a
        // third with a blend between.
        assertTrue(Arrays.equals(new int[] {top, top, bottom, bottom}, background.getColors()));

        js = call(activity, "WindowColors", "set", "{\"top\":\"blue-ish\"}");
        assertTrue(js, js.contains("bad colour"));
        // A bad colour leaves the existing background object in place.
        assertTrue(background == activity.getWindow().getDecorView().getBackground());
    }

    @Test
    public void randomSourceIsThePlatformsOnThisSdkAndPooledPerThreadBelowIt() throws Exception {
        // On the SDK this test runs at, the factory's source is the platform one.
        assertTrue(RandomFactory.randomSource instanceof PlatformRandomSource);
        RandomFactory.randomSource.getRandom().nextInt();
        PooledRandomSource pooled = new PooledRandomSource();
        Random here = pooled.getRandom();
        Random[] there = new Random[1];
        // Another thread must get its own Random from the pool.
        Thread thread = new Thread(() -> there[0] = pooled.getRandom());
        thread.start();
        thread.join();
        // The same thread gets the same instance back.
        assertTrue(here == pooled.getRandom());
        assertNotSame(here, there[0]);
    }
}
