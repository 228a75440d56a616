// Stand-in for the Capacitor runtime's core SystemBars plugin: checks whether the page's viewport
// covers the whole screen and has the WebView apply its insets again.
package com.getcapacitor.plugin;

import app.webview.RenderCrashHandler;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SystemBars")
public class SystemBars extends Plugin {
    public boolean started;
    public boolean viewportFitCover;

    @Override
    public void handleOnStart() {
        if (!started) {
            started = true;
            bridge.webViewListeners.add(new RenderCrashHandler(2, this));
        }
    }
}
