// Stand-in for Capacitor's Cordova WebView: keeps the lifecycle state that Cordova plugins would be told of.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

public class MockCordovaWebViewImpl implements CordovaWebView {
    public final Context context;
    public WebView webView;
    public PluginManager pluginManager;
    /** The last lifecycle call: "started", "resumed", "paused", "stopped" or "destroyed". */
    public String state = "created";
    public Intent lastIntent;

    public MockCordovaWebViewImpl(Context context) {
        this.context = context;
    }

    public void init(MockCordovaInterfaceImpl cordova, List<String> pluginEntries, CordovaPreferences preferences, WebView webView) {
        this.webView = webView;
        this.pluginManager = new PluginManager(pluginEntries);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void handlePause(boolean keepRunning) {
        state = "paused";
        if (!keepRunning) {
            webView.pauseTimers();
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        state = "resumed";
        webView.resumeTimers();
    }

    @Override
    public void handleStart() {
        state = "started";
    }

    @Override
    public void handleStop() {
        state = "stopped";
    }

    @Override
    public void handleDestroy() {
        state = "destroyed";
    }

    @Override
    public void onNewIntent(Intent intent) {
        lastIntent = intent;
    }
}
