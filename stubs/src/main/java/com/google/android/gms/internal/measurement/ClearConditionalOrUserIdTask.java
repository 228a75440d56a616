// Stand-in for a measurement service task: clears a conditional user property (0) or sets the user id (1).
package com.google.android.gms.internal.measurement;

public final class ClearConditionalOrUserIdTask implements Runnable {
    private final MeasurementService service;
    private final String value;
    private final int kind;

    public ClearConditionalOrUserIdTask(MeasurementService service, String value, int kind) {
        this.service = service;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            service.conditional.remove(value);
        } else {
            service.userId = value;
        }
    }
}
