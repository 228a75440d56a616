// Stand-in for Capacitor's App plugin: tells the page when the app becomes active or inactive.
package com.capacitorjs.plugins.app;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "App")
public class AppPlugin extends Plugin {
    @Override
    public void load() {
        bridge.p.k = new n1.a_2(this);
    }

    public static void d(AppPlugin plugin, Boolean isActive) {
        plugin.notifyListeners("appStateChange", new JSObject().put("isActive", isActive));
    }
}
