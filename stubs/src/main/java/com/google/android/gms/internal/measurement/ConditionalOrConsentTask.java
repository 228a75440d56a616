// Stand-in for a measurement service task: sets a conditional user property (0) or consent (1).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class ConditionalOrConsentTask implements Runnable {
    private final MeasurementService service;
    private final Bundle bundle;
    private final int kind;

    public ConditionalOrConsentTask(MeasurementService service, Bundle bundle, int kind) {
        this.service = service;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            service.conditional.put(bundle.getString("name"), new Bundle(bundle));
        } else {
            service.consent.putAll(bundle);
        }
    }
}
