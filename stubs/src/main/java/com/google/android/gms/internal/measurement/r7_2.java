// Stand-in for a measurement service task: answers the app instance id (0), GMP app id (1), screen name (3) or class (4).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class r7_2 implements Runnable {
    private final y7 service;
    private final v6 receiver;
    private final int kind;

    public r7_2(y7 service, v6 receiver, int kind) {
        this.service = service;
        this.receiver = receiver;
        this.kind = kind;
    }

    public r7_2(y7 service, v6 receiver, int kind, boolean unused) {
        this(service, receiver, kind);
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putString("r", kind == 0 ? service.instanceId : kind == 1 ? service.context.getPackageName()
                : kind == 3 ? service.screenName : service.screenClass);
        receiver.answer(answer);
    }
}
