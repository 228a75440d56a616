/*
 * Hosts the Capacitor bridge in one activity: onCreate queues plugin classes on a Bridge.Builder,
 * and initBridge builds the Cordova compatibility layer and the Bridge, restores any plugin call
 * that onSaveInstanceState kept, and sends the launch intent through onNewIntent. The lifecycle,
 * activity-result, intent and configuration callbacks are forwarded to the bridge plugins and,
 * where present, the Cordova web view. Permission results go to a single plugin. View intents
 * referred by this package go to another browser instead of to the plugins. updateNavInsets
 * measures how far the web view reaches under the navigation bar and writes that overlap into CSS
 * custom properties.
 */
package info.inok.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.webview.ActivityLayoutListener;
import app.webview.RenderCrashHandler;

import com.capacitorjs.plugins.app.AppPlugin;
import com.capacitorjs.plugins.app.AppStateListener;
import com.getcapacitor.App;
import com.getcapacitor.Bridge;
import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    /**
     * Stays null until initBridge finishes, and is never set if the main layout fails to inflate,
     * which is why every callback checks it first.
     */
    public Bridge bridge;

    // For the nav-bar overlap: last injected JS. Re-runs only when it changes, not on every event.
    public String lastNavCss;

    // Number of onStart calls not yet balanced by onStop
    public int startCount;

    /**
     * initBridge appends these after the classes loaded from assets, so anything added here must
     * be in place before onCreate calls initBridge.
     */
    public final ArrayList<Class<? extends Plugin>> extraPlugins;

    /**
     * Holds plugin classes, saved state, the activity and web view listeners until initBridge
     * turns them into the Bridge; its plugin list is read only when the Bridge is constructed.
     */
    public final Bridge.Builder launchState;

    /**
     * Runs before any lifecycle callback: the saved-state provider and context listener are
     * attached here, and the builder exists early so onCreate can register plugins before the
     * bridge does.
     */
    public MainActivity() {
        savedStateRegistryController.registry.registerSavedStateProvider("androidx:appcompat", new StateProvider(this));
        addOnContextAvailableListener(new ContextListener(this));
        startCount = 0;
        extraPlugins = new ArrayList<>();
        launchState = new Bridge.Builder(this);
    }

    /** Gesture-nav overlap: how far the webview reaches into the navigation bar, pushed to CSS. */
    public final void updateNavInsets(boolean force) {
        // With no bridge or web view there is nothing to measure or script, so lastNavCss is left
        // as it was.
        if (bridge == null || bridge.webView == null) { return; }
        View decorView = getWindow().getDecorView();
        WebView webView = bridge.webView;
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(decorView);
        // Before the first layout pass the insets can be null and the sizes zero, so the method
        // returns and leaves the work to a later call.
        if (rootWindowInsets == null || webView.getWidth() == 0 || decorView.getHeight() == 0) { return; }
        int[] navInsets = new int[4];
        Insets navBar = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int[] webBounds = new int[4];

        // The web view's rectangle in window pixels (left, top, right, bottom) is compared with
        // the decor view's size, so a web view that does not fill the window counts only the part
        // that is really under the bar.
        int[] xy = new int[2];
        webView.getLocationInWindow(xy);
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        webBounds[0] = xy[0];
        webBounds[1] = xy[1];
        webBounds[2] = xy[0] + webView.getWidth();
        webBounds[3] = xy[1] + webView.getHeight();
        navInsets[0] = navBar.left;
        navInsets[1] = navBar.top;
        navInsets[2] = navBar.right;
        navInsets[3] = navBar.bottom;

        float density = getResources().getDisplayMetrics().density;
        // Each overlap is clamped at zero, and the top side is not measured. Example: decor height
        // 2400, bottom bar 66 px and web view bottom at 2400 give 2400 - (2400 - 66) = 66 px; a
        // web view ending at 2334 gives 0.
        int bottomOverlap = Math.max(0, webBounds[3] - (height - navInsets[3]));
        int rightOverlap = Math.max(0, webBounds[2] - (width - navInsets[2]));
        int leftOverlap = Math.max(0, navInsets[0] - webBounds[0]);
        // This also catches NaN, because any comparison with NaN is false, so the divisions below
        // never use zero or NaN.
        if (!(density > 0.0F)) {
            density = 1.0F;
        }
        // Converts device pixels to CSS pixels: 66 px at density 2.75 becomes 24, written as
        // --inok-nav-bottom: 24px.
        int[] overlapCss = {
            Math.round(leftOverlap / density),
            Math.round(rightOverlap / density),
            Math.round(bottomOverlap / density)
        };
        String[] sides = { "left", "right", "bottom" };
        StringBuilder viewportPaddingJs = new StringBuilder("(function(){var s=document.documentElement.style;");
        // A side with no overlap has its property removed rather than set to 0px, so page CSS
        // falls back to whatever default its var() gives.
        for (int side = 0; side < 3; side++) {
            if (overlapCss[side] > 0) {
                viewportPaddingJs.append("s.setProperty('--inok-nav-" + sides[side] + "','" + overlapCss[side] + "px');");
            } else {
                viewportPaddingJs.append("s.removeProperty('--inok-nav-" + sides[side] + "');");
            }
        }

        String jsCode = viewportPaddingJs.append("})();").toString();
        // force sends the script even when it matches the last one; without force, an unchanged
        // result skips both the evaluation and the log line.
        if (force || !jsCode.equals(this.lastNavCss)) {
            this.lastNavCss = jsCode;
            webView.evaluateJavascript(jsCode, null);

            Log.i("InokInsets", "nav overlap css px left " + overlapCss[0] + " right " + overlapCss[1] + " bottom " + overlapCss[2] + " (nav bar px " + navBar + ", sdk " + Build.VERSION.SDK_INT + ")");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration must come before initBridge, which hands the builder's plugin list to the
        // Bridge. super.onCreate is not called here but inside initBridge.
        registerPlugin(FcmTopicsPlugin.class);
        registerPlugin(NetPolicyPlugin.class);
        registerPlugin(AnalyticsPlugin.class);
        registerPlugin(IntegrityPlugin.class);
        registerPlugin(InAppReviewPlugin.class);
        registerPlugin(WindowColorsPlugin.class);
        initBridge(savedInstanceState);
        // Null here means the layout fell back to the no-webview view, so there is no listener
        // list to add to.
        if (bridge != null) {
            bridge.webViewListeners.add(new RenderCrashHandler(1, this));
        }

        // The listener sits on the decor view's tree observer, so it fires on each global layout
        // of the whole window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ActivityLayoutListener(this));

        if (bridge != null) {
            bridge.webViewListeners.add(new RenderCrashHandler(0, this));
        }
        push.PushRegistry.forContext(this).prepareChannels();
        // setWebContentsDebuggingEnabled applies to the whole process, so this resource flag turns
        // on remote inspection for every web view in the app.
        if (getResources().getBoolean(R.bool.inok_webview_inspectable)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the app active and sends the app plugin a state change of true before the plugins
        // get handleOnResume. The Cordova layer resumes with the KeepRunning preference, which
        // defaults to true when the config omits it.
        if (bridge != null) {
            App app = bridge.app;
            app.isActive = true;
            AppStateListener appState = (AppStateListener) app.statusChangeListener;
            if (appState != null) {
                AppPlugin.notifyAppStateChange(appState.plugin, Boolean.TRUE);
            }

            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnResume();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                cordovaWebView.handleResume(bridge.preferences.getBoolean("KeepRunning", true));
            }

            Logger.debug("App resumed");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Counted even without a bridge, and balanced in onStop.
        startCount++;

        if (bridge != null) {
            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnStart();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                cordovaWebView.handleStart();
            }

            Logger.debug("App started");
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        
        if (bridge != null) {
            // Only the stop that brings the count to zero marks the app inactive and sends the app
            // plugin false; max(0) keeps the count from going negative. Example: start, start,
            // stop leaves 1, so the app stays active.
            startCount = Math.max(0, startCount - 1);
            if (startCount == 0) {
                App app = bridge.app;
                app.isActive = false;
                AppStateListener appState = (AppStateListener) app.statusChangeListener;
                if (appState != null) {
                    AppPlugin.notifyAppStateChange(appState.plugin, Boolean.FALSE);
                }
            }

            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnStop();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                cordovaWebView.handleStop();
            }

            Logger.debug("App stopped");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            // Plugins get handleOnDestroy first. Then the handler thread quits once its already
            // queued messages have run. Then the Cordova layer is torn down.
            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnDestroy();
            }
            bridge.handlerThread.quitSafely();

            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                cordovaWebView.handleDestroy();
            }

            Logger.debug("App destroyed");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down the bridge web view when the activity's window is detached; a destroyed
        // WebView cannot be used again.
        if (bridge != null) {
            WebView webView = bridge.webView;
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        
        if (bridge != null) {
            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnPause();
            }
            
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                // Cordova is told to keep running when the preference allows it or when a Cordova
                // plugin still waits for an activity result, so a pause caused by launching
                // another activity for a result still passes true.
                boolean keepRunning = bridge.preferences.getBoolean("KeepRunning", true) ||
                    bridge.cordovaInterface.getActivityResultCallback() != null;
                cordovaWebView.handlePause(keepRunning);
            }

            Logger.debug("App paused");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (bridge != null) {
            Logger.debug("Saving instance state!");

            // Only the call that started another activity is saved.
            PluginCall savedCall = bridge.pluginCallForLastActivity;
            if (savedCall != null) {
                String pluginId = savedCall.getPluginId();
                String methodName = savedCall.getMethodName();

                PluginHandle plugin = bridge.plugins.get(pluginId);

                // The four keys are written only when the plugin supplies its own state bundle,
                // and initBridge reads the same keys back to rebuild the call; the options are
                // stored as JSON text.
                if (plugin != null) {
                    Bundle pluginSavedState = plugin.instance.saveInstanceState();
                    if (pluginSavedState != null) {
                        outState.putString("capacitorLastActivityPluginId", pluginId);
                        outState.putString("capacitorLastActivityPluginMethod", methodName);
                        outState.putString("capacitorLastPluginCallOptions", savedCall.getData().toString());
                        outState.putBundle("capacitorLastPluginCallBundle", pluginSavedState);
                    } else {
                        Logger.error("Couldn't save last " + pluginId + "'s Plugin " + methodName + " call");
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (bridge != null) {
            boolean result = false;
            PluginHandle plugin = bridge.getPluginWithRequestCode(requestCode);
    
            // A code no Capacitor plugin claims goes to the Cordova interface, and a JSON error
            // there counts as unhandled.
            if (plugin == null) {
                Logger.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + requestCode);
                
                try {
                    result = bridge.cordovaInterface.handlePermissionResult(requestCode, permissions, grantResults);
                } catch (JSONException ex) {
                    Logger.debug("Error on Cordova plugin permissions request " + ex.getMessage());
                }
            } else if (plugin.pluginAnnotation == null) {
                plugin.instance.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                result = true;
            }
    
            if (!result) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bridge != null) {
            boolean result = false;
            // Handle result for a plugin, if no plugin handles it, call super
            PluginHandle plugin = bridge.getPluginWithRequestCode(requestCode);
    
            // A handle without an instance is treated the same as no Capacitor plugin.
            if (plugin == null || plugin.instance == null) {
                Logger.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
    
                // handle result for Cordova plugins
                result = bridge.cordovaInterface.onActivityResult(requestCode, resultCode, data);
            } else {
                // If the plugin has no saved call, we persist it from memory if we have it
                if (plugin.instance.getSavedCall() == null) {
                    // Either the call kept in memory since the other activity was launched, or the
                    // one initBridge rebuilt from saved state after the activity was recreated;
                    // handing it over lets the plugin resolve it.
                    PluginCall savedCall = bridge.pluginCallForLastActivity;
                    if (savedCall != null) {
                        plugin.instance.saveCall(savedCall);
                    }
                }
            
                plugin.instance.handleOnActivityResult(requestCode, resultCode, data);
    
                // Clear stored activity call data after plugin gets result
                bridge.pluginCallForLastActivity = null;
                result = true;
            }
    
            if (!result) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only view intents with a data URI can be forwarded; every other intent goes straight to
        // handleNewIntent.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // VIEW intents referred by our own package are forwarded to a browser other than this app.
            Uri u = (Uri) intent.getParcelableExtra(Intent.EXTRA_REFERRER);
            if (u != null && u.toString().equals("android-app://" + getPackageName())) {
                String target = null;
                // The probe asks which app would open an ordinary https link; its address only
                // selects a browser and is never opened.
                Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
                PackageManager pm = getPackageManager();
                // With MATCH_DEFAULT_ONLY the result is the default handler, or the system
                // resolver when no default is set.
                ResolveInfo pref = pm.resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY);
                if (pref != null && pref.activityInfo != null) { target = pref.activityInfo.packageName; }
                // no default set (or it's ourselves/chooser): first capable application other than us
                if (target == null || target.equals(getPackageName()) || target.equals("android")) {
                    target = null;
                    // The fallback takes the first match in the order the package manager returns,
                    // skipping entries without activity info.
                    for (ResolveInfo b : pm.queryIntentActivities(probe, 0)) {
                        if (b.activityInfo == null) { continue; }
                        if (!b.activityInfo.packageName.equals(getPackageName())) {
                            target = b.activityInfo.packageName; break;
                        }
                    }
                }
                // With no other browser the link is dropped with a warning, and the plugins never
                // see it.
                if (target == null) {
                    Log.w("InokLinks", "no browser for " + intent.getData());
                    return;
                }
                // Only the link goes on: the sender's extras and flags (URI grants among them) stay
                // behind, as the referrer extra is the sender's own word.
                Intent fwd = new Intent(Intent.ACTION_VIEW, intent.getData());
                fwd.setPackage(target);
                // NEW_TASK starts the browser in its own task rather than on this activity's
                // stack.
                fwd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(fwd);
                    Log.i("InokLinks", "to the browser " + target);
                } catch (ActivityNotFoundException ex) {
                    Log.w("InokLinks", "browser refused " + target);
                }
                // Returns whether or not the start succeeded, so a forwarded intent never reaches
                // handleNewIntent.
                return;
            }
        }
        handleNewIntent(intent);
    }

    /**
     * The path for every intent that is not forwarded: super first, then each plugin's
     * handleOnNewIntent, then the Cordova web view.
     */
    public final void handleNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) {
            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnNewIntent(intent);
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (cordovaWebView != null) {
                cordovaWebView.onNewIntent(intent);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (bridge != null) {
            for (PluginHandle plugin : bridge.plugins.values()) {
                plugin.instance.handleOnRestart();
            }

            Logger.debug("App restarted");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bridge != null) {
            for (PluginHandle plugin : bridge.plugins.values()) {
                // Configuration changes reach only the Capacitor plugins, not the Cordova web
                // view.
                plugin.instance.handleOnConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Must be called before the bridge is created in onCreate, otherwise the plugin is not registered.
     * @param pluginClass the plugin class to register
     */
    public final void registerPlugin(Class<? extends Plugin> pluginClass) {
        launchState.plugins.add(pluginClass);
    }

    public final void initBridge(Bundle savedInstanceState) {
        // This is the activity's only super.onCreate call, so onCreate must call initBridge, and
        // only once.
        super.onCreate(savedInstanceState);
        launchState.instanceState = savedInstanceState;

        ArrayList<Class<? extends Plugin>> pluginList = launchState.plugins;

        // The theme is set on both the application and the activity before setContentView, so the
        // inflated layout uses it.
        getApplication().setTheme(R.style.AppTheme_NoActionBar);
        setTheme(R.style.AppTheme_NoActionBar);

        // Any exception while inflating the web view layout shows the fallback layout and returns
        // with bridge still null, and the callbacks then skip all plugin forwarding.
        try {
            setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception ex) {
            setContentView(R.layout.no_webview);
            return;
        }

        // Loads further plugin classes from assets. A load failure is only logged, and start-up
        // continues with the registered classes.
        com.getcapacitor.PluginManager manualCapacitorPlugins = new com.getcapacitor.PluginManager(6, getAssets());
        try {
            ArrayList<Class<? extends Plugin>> capacitorPlugins = manualCapacitorPlugins.loadPluginClasses();
            // Order of the list given to the Bridge: classes from registerPlugin first, then the
            // loaded ones, then extraPlugins.
            for (Class<? extends Plugin> plugin : capacitorPlugins) {
                pluginList.add(plugin);
            }
        } catch(PluginLoadException ex) {
            Logger.error("Error loading plugins.", ex);
        }

        Logger.debug("Starting BridgeActivity");

        // Plugins registered by this activity come after the ones from the plugin list
        Iterator<Class<? extends Plugin>> i = extraPlugins.iterator();
        while (i.hasNext()) {
            Class<? extends Plugin> registerNext = i.next();
            pluginList.add(registerNext);
        }

        // Prepare the cordova compatibility bridge
        ConfigXmlParser configXmlParser = new ConfigXmlParser();
        // The cast requires the builder's activity to be a MainActivity.
        MainActivity mainActivity = (MainActivity) launchState.activity;
        configXmlParser.parse(mainActivity.getApplicationContext());
        CordovaPreferences preferences = configXmlParser.getPreferences();
        mainActivity.getIntent().getExtras();

        MockCordovaInterfaceImpl cordovaInterface = new MockCordovaInterfaceImpl(mainActivity);
        Bundle lastState = launchState.instanceState;
        // Cordova's saved state is restored before the Cordova web view is initialised with the
        // config's plugin entries and preferences.
        if (lastState != null) {
            cordovaInterface.restoreInstanceState(lastState);
        }

        WebView webView = mainActivity.findViewById(R.id.webview);
        MockCordovaWebViewImpl cordovaWebView = new MockCordovaWebViewImpl(mainActivity.getApplicationContext());
        cordovaWebView.init(cordovaInterface, configXmlParser.getPluginEntries(), preferences, webView);
        
        // onCordovaInit needs the plugin manager, which exists only after init above, so these
        // steps keep this order.
        org.apache.cordova.PluginManager pluginManager = cordovaWebView.getPluginManager();
        cordovaInterface.onCordovaInit(pluginManager);

        Bridge bridgeInstance = new Bridge(
            launchState.activity,
            webView,
            pluginList,
            launchState.pluginInstances,
            cordovaInterface,
            pluginManager,
            preferences
        );

        // A CapacitorWebView gets a back-reference to the bridge it serves.
        if (webView instanceof CapacitorWebView) {
            ((CapacitorWebView)webView).setBridge(bridgeInstance);
        }

        bridgeInstance.cordovaWebView = cordovaWebView;
        // The builder's listeners replace the bridge's list; onCreate adds the RenderCrashHandlers
        // after initBridge returns.
        bridgeInstance.webViewListeners = launchState.webViewListeners;

        // Restore the plugin call that was pending when the instance state was saved
        Bundle savedState = launchState.instanceState;
        if (savedState != null) {
            String lastPluginId = savedState.getString("capacitorLastActivityPluginId");
            String lastPluginCallMethodName = savedState.getString("capacitorLastActivityPluginMethod");
            String lastPluginCallOptionsString = savedState.getString("capacitorLastPluginCallOptions");

            // The call is rebuilt only when both the plugin id and the options JSON were saved,
            // and the method name may be null. The plugin state is restored whether or not the
            // JSON parsed.
            if (lastPluginId != null) {
                if (lastPluginCallOptionsString != null) {
                    try {
                        JSObject lastPluginCallOptions = new JSObject(lastPluginCallOptionsString);

                        bridgeInstance.pluginCallForLastActivity = new PluginCall(
                            bridgeInstance.msgHandler,
                            lastPluginId,
                            "-1",
                            lastPluginCallMethodName,
                            lastPluginCallOptions
                        );
                    } catch (JSONException ex) {
                        Logger.error("Unable to restore plugin call, unable to parse persisted JSON object", ex);
                    }
                }

                Bundle lastPluginCallBundle = savedState.getBundle("capacitorLastPluginCallBundle");

                PluginHandle plugin = bridgeInstance.plugins.get(lastPluginId);

                // Both the bundle and a loaded plugin with that id are needed; otherwise an error
                // is logged and no plugin state is restored.
                if (lastPluginCallBundle != null && plugin != null) {
                    plugin.instance.restoreState(lastPluginCallBundle);
                } else {
                    Logger.error("Unable to restore last plugin call");
                }
            }
        }

        // Set only after restoration, so the field never points to a half-built bridge.
        this.bridge = bridgeInstance;

        bridgeInstance.preferences.getBoolean("KeepRunning", true);

        // The launch intent takes the same route as later intents: if this package referred it, it
        // goes to a browser; otherwise handleNewIntent passes it to super, the plugins and
        // Cordova.
        onNewIntent(getIntent());
    }
}
