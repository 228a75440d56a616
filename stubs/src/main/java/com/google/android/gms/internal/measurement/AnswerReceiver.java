// Stand-in for the measurement service's answer receiver: a task hands it a bundle, the caller waits for it.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AnswerReceiver {
    private final CountDownLatch done = new CountDownLatch(1);
    private Bundle answer;

    public void answer(Bundle bundle) {
        answer = bundle;
        done.countDown();
    }

    /** The answer, or null when none came within timeoutMs. */
    public Bundle awaitAnswer(long timeoutMs) {
        try {
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        return answer;
    }

    /** The answer's value ("r") when it is of the given type, else null. */
    public static <T> T valueOf(Bundle bundle, Class<T> type) {
        Object value = bundle == null ? null : bundle.get("r");
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
