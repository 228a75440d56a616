// Stand-in for a measurement service task: answers the most user properties the service keeps.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class MaxUserPropertiesTask implements Runnable {
    private final MeasurementService service;
    private final AnswerReceiver receiver;

    public MaxUserPropertiesTask(MeasurementService service, String origin, AnswerReceiver receiver, int kind) {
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
