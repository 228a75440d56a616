// Stand-in for the push messaging client's message: the delivered extras and their data entries.
package core;

import android.os.Bundle;

import com.getcapacitor.f_2;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    /** The notification part, null until set. */
    public f_2 notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The string entries but the transport's own keys. */
    public Map<String, String> getData() {
        Map<String, String> d = new HashMap<>();
        for (String k : bundle.keySet()) {
            Object v = bundle.get(k);
            if (v instanceof String && !k.startsWith("google.") && !k.startsWith("gcm.") && !k.equals("from")
                    && !k.equals("message_type") && !k.equals("collapse_key")) {
                d.put(k, (String) v);
            }
        }
        return d;
    }
}
