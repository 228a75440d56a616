// Stand-in for Capacitor's Cordova interface: Cordova's own CordovaInterfaceImpl, plus the answers the
// activity asks of it; this app has no Cordova plugins, so every result goes on to the activity.
package com.getcapacitor.cordova;

import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class MockCordovaInterfaceImpl extends CordovaInterfaceImpl {
    public MockCordovaInterfaceImpl(AppCompatActivity activity) {
        super(activity);
    }

    public CordovaPlugin getActivityResultCallback() {
        return activityResultCallback;
    }

    /** True when a Cordova plugin asked for these permissions and was given the result. */
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        Pair<CordovaPlugin, Integer> callback = permissionResultCallbacks.getAndRemoveCallback(requestCode);
        if (callback == null) {
            return false;
        }
        callback.first.onRequestPermissionResult(callback.second, permissions, grantResults);
        return true;
    }
}
