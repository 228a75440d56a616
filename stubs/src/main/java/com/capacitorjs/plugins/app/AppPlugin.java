// Stand-in for Capacitor's App plugin: tells the page when the app becomes active or inactive.
package com.capacitorjs.plugins.app;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "App")
public class AppPlugin extends Plugin {
    @Override
    public void load() {
        // Only this; Capacitor's load also handles back presses.
        bridge.app.statusChangeListener = new AppStateListener(this);
    }

    public static void notifyAppStateChange(AppPlugin plugin, Boolean isActive) {
        plugin.notifyListeners("appStateChange", new JSObject().put("isActive", isActive));
    }
}
