// Stand-in for a measurement service task: switches collection on or off.
package com.google.android.gms.internal.measurement;

public final class l7 implements Runnable {
    private final y7 service;
    private final Boolean on;

    public l7(y7 service, Boolean on) {
        this.service = service;
        this.on = on;
    }

    @Override
    public void run() {
        service.enabled = on;
    }
}
