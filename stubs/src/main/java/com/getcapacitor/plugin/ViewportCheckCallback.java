// Stand-in for the Capacitor runtime: kind 1 takes the page's viewport check for SystemBars.
package com.getcapacitor.plugin;

import android.webkit.ValueCallback;

import app.webview.RenderCrashHandler;

public final class ViewportCheckCallback implements ValueCallback<String> {
    public final int kind;
    public final Object target;

    public ViewportCheckCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceiveValue(String value) {
        SystemBars systemBars = (SystemBars) ((RenderCrashHandler) target).target;
        systemBars.viewportFitCover = "true".equals(value);
        systemBars.bridge.webView.requestApplyInsets();
    }
}
