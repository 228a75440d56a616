// Stand-in for the analytics entry point: one measurement service for the app's process.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.y7;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final y7 a;

    private FirebaseAnalytics(Context app) {
        a = new y7(app);
    }

    /** The instance of the running application (a test's new application gets a new one). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.a.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }
}
