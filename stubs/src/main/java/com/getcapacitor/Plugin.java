// Stand-in for the Capacitor runtime: the base of every plugin, with the lifecycle hooks the activity calls.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

public class Plugin {
    public Bridge bridge;
    private PluginCall savedCall;

    public Context getContext() {
        return bridge.activity;
    }

    public Activity getActivity() {
        return bridge.activity;
    }

    /** Called once the bridge has made and attached the plugin. */
    public void load() {}

    /** Sends an event to the page's listeners of this plugin. */
    public void notifyListeners(String eventName, JSObject data) {
        // This stub sends every event to the message handler under the plugin's annotation name,
        // whether or not the page added a listener, while Capacitor's Plugin sends only to
        // listeners the page registered.
        bridge.msgHandler.sendEvent(getClass().getAnnotation(CapacitorPlugin.class).name(), eventName, data);
    }

    public void saveCall(PluginCall call) {
        savedCall = call;
    }

    public PluginCall getSavedCall() {
        return savedCall;
    }

    /** The saved call's options, or null when no call is saved. */
    public Bundle saveInstanceState() {
        if (savedCall == null) {
            return null;
        }
        Bundle state = new Bundle();
        state.putString("_json", savedCall.getData().toString());
        return state;
    }

    public void restoreState(Bundle state) {}

    public void handleOnStart() {}

    public void handleOnResume() {}

    public void handleOnPause() {}

    public void handleOnStop() {}

    public void handleOnRestart() {}

    public void handleOnDestroy() {}

    public void handleOnNewIntent(Intent intent) {}

    public void handleOnConfigurationChanged(Configuration newConfig) {}

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {}
}
