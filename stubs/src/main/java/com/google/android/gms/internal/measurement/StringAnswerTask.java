// Stand-in for a measurement service task: answers the app instance id (0), GMP app id (1), screen name (3) or class (4).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class StringAnswerTask implements Runnable {
    private final MeasurementService service;
    private final AnswerReceiver receiver;
    private final int kind;

    public StringAnswerTask(MeasurementService service, AnswerReceiver receiver, int kind) {
        this.service = service;
        this.receiver = receiver;
        this.kind = kind;
    }

    public StringAnswerTask(MeasurementService service, AnswerReceiver receiver, int kind, boolean unused) {
        this(service, receiver, kind);
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        // Kind 1 answers the package name, while the real GMP app id comes from the google_app_id
        // resource.
        answer.putString("r", kind == 0 ? service.instanceId : kind == 1 ? service.context.getPackageName()
                : kind == 3 ? service.screenName : service.screenClass);
        receiver.answer(answer);
    }
}
