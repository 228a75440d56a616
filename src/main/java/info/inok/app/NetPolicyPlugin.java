/*
 * Reports the active network to JavaScript as connected, metered and dataSaver flags, and rejects
 * the call only when no ConnectivityManager is available.
 */
package info.inok.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.JSObject;

@CapacitorPlugin(name = "NetPolicy")
public class NetPolicyPlugin extends Plugin {
    @PluginMethod
    public void getStatus(PluginCall call) {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        JSObject status = new JSObject();
        if (cm == null) {
            call.reject("no ConnectivityManager");
        } else {
            Network net = cm.getActiveNetwork();
            NetworkCapabilities caps = net == null ? null : cm.getNetworkCapabilities(net);
            // Connected only means that an active network exists and claims internet capability;
            // validation is not checked.
            boolean connected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // A roaming network is reported as metered too
            boolean roaming = caps != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
            status.put("connected", connected);
            // Example: a roaming network that the system does not flag as metered still reports
            // metered true. Before Android P roaming is never detected, so there the flag comes
            // only from the system.
            status.put("metered", cm.isActiveNetworkMetered() || roaming);
            // True only for ENABLED; an app on the data-saver allow list sees WHITELISTED and gets
            // false.
            status.put("dataSaver", cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
            call.resolve(status);
        }
    }
}
