// Stand-in for Capacitor's App plugin: the app-state listener that the activity reports to.
package com.capacitorjs.plugins.app;

public final class AppStateListener {
    public final AppPlugin plugin;

    public AppStateListener(AppPlugin plugin) {
        this.plugin = plugin;
    }
}
