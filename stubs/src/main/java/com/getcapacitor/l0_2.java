// Stand-in for the Capacitor runtime's WebViewListener: page commit, page loaded, render process gone.
package com.getcapacitor;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

public abstract class l0_2 {
    public void a() {}

    public void b(WebView view) {}

    public boolean c(RenderProcessGoneDetail detail) {
        return false;
    }
}
