// Stand-in for the push messaging client's message: the delivered extras and their data entries.
package core;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import parsing.RemoteMessageParser;

public final class RemoteMessage {
    /** A message's notification part. */
    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(RemoteMessageParser parser) {
            title = parser.getString("gcm.n.title");
            body = parser.getString("gcm.n.body");
        }
    }

    public final Bundle bundle;
    /** The notification part, null until set. */
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The string entries but the transport's own keys. */
    public Map<String, String> getData() {
        // Builds a new map on every call, whereas the messaging client caches the map after the
        // first call.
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
