// Stand-in for a measurement service task: logs an event (0) or answers conditional user properties (1).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public final class EventOrConditionalsTask implements Runnable {
    private final MeasurementService service;
    private final String name;
    private final String origin;
    private final Object arg;
    private final int kind;

    /** arg: the event's params bundle (kind 0) or the receiver (kind 1). */
    public EventOrConditionalsTask(MeasurementService service, String name, String origin, Object arg, int kind) {
        this.service = service;
        this.name = name;
        this.origin = origin;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            service.log(origin, name, (Bundle) arg);
            return;
        }
        // Those called name, or all of them for a null name.
        ArrayList<Bundle> list = new ArrayList<>();
        for (Bundle property : service.conditional.values()) {
            if (name == null || name.equals(property.getString("name"))) {
                list.add(new Bundle(property));
            }
        }
        Bundle answer = new Bundle();
        answer.putParcelableArrayList("r", list);
        ((AnswerReceiver) arg).answer(answer);
    }
}
