// Stand-in for the Capacitor runtime's log.
package com.getcapacitor;

import android.util.Log;

/**
 * Always logs, unlike Capacitor, which skips disabled logging.
 */
public final class Logger {
    private static final String TAG = "Capacitor";

    private Logger() {}

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
