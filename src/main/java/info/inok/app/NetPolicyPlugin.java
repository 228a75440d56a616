package info.inok.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.d0_2;
import com.getcapacitor.e0_2;
import com.getcapacitor.x_2;

@CapacitorPlugin(name = "NetPolicy")
public class NetPolicyPlugin extends d0_2 {
    @PluginMethod
    public void getStatus(e0_2 call) {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        x_2 status = new x_2();
        if (cm == null) {
            call.g("no ConnectivityManager", null, null);
        } else {
            Network net = cm.getActiveNetwork();
            NetworkCapabilities caps = net == null ? null : cm.getNetworkCapabilities(net);
            // With no active network or no capabilities, connected and roaming are both false.
            boolean connected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // A roaming network is reported as metered too
            boolean roaming = caps != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
            status.j("connected", connected);
            status.j("metered", cm.isActiveNetworkMetered() || roaming);
            status.j("dataSaver", cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
            call.i(status);
        }
    }
}
