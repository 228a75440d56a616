// Stand-in for Capacitor's Cordova interface: answers activity and permission results for Cordova
// plugins; this app has none, so every result is declined and goes on to the activity.
package com.getcapacitor.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

import p7.g0_2;

public class MockCordovaInterfaceImpl {
    public final Activity activity;
    public g0_2 pluginManager;
    private Object activityResultCallback;

    public MockCordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        n5.e.q("Restoring Cordova state for " + savedInstanceState.size() + " keys");
    }

    public void onCordovaInit(g0_2 pluginManager) {
        this.pluginManager = pluginManager;
    }

    public Object getActivityResultCallback() {
        return activityResultCallback;
    }

    /** True when a Cordova plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        n5.e.q("Cordova plugins: no result callback for request code " + requestCode);
        return activityResultCallback != null;
    }

    /** True when a Cordova plugin asked for these permissions. */
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        n5.e.q("Cordova plugins: no permission request " + requestCode + " among " + pluginManager.entries.size() + " plugins");
        return false;
    }
}
