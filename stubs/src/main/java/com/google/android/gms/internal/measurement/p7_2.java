// Stand-in for a measurement service task: clears a conditional user property (0) or sets the user id (1).
package com.google.android.gms.internal.measurement;

public final class p7_2 implements Runnable {
    private final y7 service;
    private final String value;
    private final int kind;

    public p7_2(y7 service, String value, int kind) {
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
