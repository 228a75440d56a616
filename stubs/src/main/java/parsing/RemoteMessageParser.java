// Stand-in for the push messaging client's parser of a message's notification keys.
package parsing;

import android.os.Bundle;

public final class RemoteMessageParser {
    private final Bundle bundle;

    public RemoteMessageParser(Bundle bundle) {
        this.bundle = bundle;
    }

    /** True when the bundle holds notification keys. */
    public static boolean isNotification(Bundle b) {
        for (String k : b.keySet()) {
            // Any gcm.n. key counts here; the client checks gcm.n.e instead.
            if (k.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
