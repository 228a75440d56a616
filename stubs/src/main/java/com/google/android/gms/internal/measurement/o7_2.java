// Stand-in for a measurement service task: answers the most user properties the service keeps.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class o7_2 implements Runnable {
    private final y7 service;
    private final v6 receiver;

    public o7_2(y7 service, String origin, v6 receiver, int kind) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putInt("r", service.maxUserProperties);
        receiver.answer(answer);
    }
}
