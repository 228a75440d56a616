// Stand-in for Capacitor's Cordova WebView: hands the activity's lifecycle to Cordova's plugin manager
// and keeps the last call; the page itself belongs to the Capacitor bridge.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

public class MockCordovaWebViewImpl implements CordovaWebView {
    public final Context context;
    public WebView webView;
    public PluginManager pluginManager;
    public CordovaPreferences preferences;
    /** The last lifecycle call: "started", "resumed", "paused", "stopped" or "destroyed". */
    public String state = "created";
    public Intent lastIntent;

    public MockCordovaWebViewImpl(Context context) {
        this.context = context;
    }

    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences, WebView webView) {
        this.webView = webView;
        init(cordova, pluginEntries, preferences);
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        pluginManager.init();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void handlePause(boolean keepRunning) {
        // Capacitor's mock also fires the page's Cordova "pause" document event, but this stub
        // only tells the plugins and, without keepRunning, pauses the WebView's timers.
        state = "paused";
        pluginManager.onPause(keepRunning);
        if (!keepRunning) {
            webView.pauseTimers();
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        // No Cordova "resume" document event reaches the page here, unlike Capacitor's mock, which
        // fires one after telling the plugins.
        state = "resumed";
        webView.resumeTimers();
        pluginManager.onResume(keepRunning);
    }

    @Override
    public void handleStart() {
        state = "started";
        pluginManager.onStart();
    }

    @Override
    public void handleStop() {
        state = "stopped";
        pluginManager.onStop();
    }

    @Override
    public void handleDestroy() {
        state = "destroyed";
        pluginManager.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        lastIntent = intent;
        pluginManager.onNewIntent(intent);
    }

    // The rest of Cordova's WebView: the Capacitor bridge owns the page, so these do nothing.
    @Override public boolean isInitialized() { return pluginManager != null; }
    @Override public View getView() { return webView; }
    @Override public void loadUrlIntoView(String url, boolean recreatePlugins) {}
    @Override public void stopLoading() {}
    @Override public boolean canGoBack() { return false; }
    @Override public void clearCache() {}
    @Override public void clearCache(boolean includeDiskFiles) {}
    @Override public void clearHistory() {}
    @Override public boolean backHistory() { return false; }
    @Override public void sendJavascript(String statement) {}
    @Override public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {}
    @Override public boolean isCustomViewShowing() { return false; }
    @Override public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {}
    @Override public void hideCustomView() {}
    @Override public CordovaResourceApi getResourceApi() { return null; }
    @Override public void setButtonPlumbedToJs(int keyCode, boolean override) {}
    @Override public boolean isButtonPlumbedToJs(int keyCode) { return false; }
    /**
     * Cordova plugin results are dropped here, while Capacitor's mock queues them for the page, so
     * a Cordova callback never fires under this stub.
     */
    @Override public void sendPluginResult(PluginResult cr, String callbackId) {}
    @Override public CordovaWebViewEngine getEngine() { return null; }
    @Override public CordovaPreferences getPreferences() { return preferences; }
    @Override public ICordovaCookieManager getCookieManager() { return null; }
    @Override public String getUrl() { return webView.getUrl(); }
    @Override public Context getContext() { return context; }
    @Override public void loadUrl(String url) {}
    @Override public Object postMessage(String id, Object data) { return pluginManager.postMessage(id, data); }
}
