// Stand-in for a measurement service task: switches collection on or off.
package com.google.android.gms.internal.measurement;

public final class CollectionEnabledTask implements Runnable {
    private final MeasurementService service;
    private final Boolean on;

    public CollectionEnabledTask(MeasurementService service, Boolean on) {
        this.service = service;
        this.on = on;
    }

    @Override
    public void run() {
        service.enabled = on;
    }
}
