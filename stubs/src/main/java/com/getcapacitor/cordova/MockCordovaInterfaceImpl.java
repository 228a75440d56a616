// Stand-in for Capacitor's Cordova interface: answers activity and permission results for Cordova
// plugins; this app has none, so every result is declined and goes on to the activity.
package com.getcapacitor.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.Logger;

import org.apache.cordova.PluginManager;
import org.json.JSONException;

public class MockCordovaInterfaceImpl {
    public final Activity activity;
    public PluginManager pluginManager;
    private Object activityResultCallback;

    public MockCordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        Logger.debug("Restoring Cordova state for " + savedInstanceState.size() + " keys");
    }

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public Object getActivityResultCallback() {
        return activityResultCallback;
    }

    /** True when a Cordova plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("Cordova plugins: no result callback for request code " + requestCode);
        return activityResultCallback != null;
    }

    /** True when a Cordova plugin asked for these permissions. */
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        Logger.debug("Cordova plugins: no permission request " + requestCode + " among " + pluginManager.entries.size() + " plugins");
        return false;
    }
}
