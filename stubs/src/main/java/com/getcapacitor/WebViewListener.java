// Stand-in for the Capacitor runtime's WebViewListener: page commit, page loaded, render process gone.
package com.getcapacitor;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

public abstract class WebViewListener {
    public void onPageCommitVisible() {}

    public void onPageLoaded(WebView view) {}

    public boolean onRenderProcessGone(RenderProcessGoneDetail detail) {
        return false;
    }
}
