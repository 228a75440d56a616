// Stand-in for the analytics entry point: one measurement service for the app's process.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.MeasurementService;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final MeasurementService service;

    private FirebaseAnalytics(Context app) {
        service = new MeasurementService(app);
    }

    /** The instance of the running application (a test's new application gets a new one). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Firebase never replaces its instance, but this stub does when the application context
        // differs.
        if (instance == null || instance.service.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }
}
