// Stand-in for the Capacitor runtime's log.
package n5;

import android.util.Log;

public final class e {
    private static final String TAG = "Capacitor";

    private e() {}

    public static void q(String message) {
        Log.d(TAG, message);
    }

    public static void u(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
