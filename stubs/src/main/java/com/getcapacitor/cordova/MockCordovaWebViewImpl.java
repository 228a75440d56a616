// Stand-in for Capacitor's Cordova WebView: keeps the lifecycle state that Cordova plugins would be told of.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import p7.g0_2;
import p7.n_2;
import p7.q_2;

public class MockCordovaWebViewImpl implements q_2 {
    public final Context context;
    public WebView webView;
    public g0_2 pluginManager;
    /** The last lifecycle call: "started", "resumed", "paused", "stopped" or "destroyed". */
    public String state = "created";
    public Intent lastIntent;

    public MockCordovaWebViewImpl(Context context) {
        this.context = context;
    }

    public void init(MockCordovaInterfaceImpl cordova, List<String> pluginEntries, n_2 preferences, WebView webView) {
        this.webView = webView;
        this.pluginManager = new g0_2(pluginEntries);
    }

    public g0_2 getPluginManager() {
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
