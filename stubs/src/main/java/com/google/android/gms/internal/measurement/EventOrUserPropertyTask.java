// Stand-in for a measurement service task: logs an event, sets user properties, or answers them.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class EventOrUserPropertyTask implements Runnable {
    private final MeasurementService service;
    private final String first;
    private final String second;
    private final Bundle bundle;
    private final boolean userProperty;
    private final AnswerReceiver receiver;

    /** (origin, event name, params, false) logs an event; (name, origin, values, true) sets each entry as a user property. */
    public EventOrUserPropertyTask(MeasurementService service, String first, String second, Bundle bundle, boolean userProperty) {
        this(service, first, second, bundle, userProperty, null);
    }

    /** Answers the user property called name, or all of them for a null name. */
    public EventOrUserPropertyTask(MeasurementService service, String name, String origin, boolean internal, AnswerReceiver receiver) {
        this(service, name, origin, null, false, receiver);
    }

    private EventOrUserPropertyTask(MeasurementService service, String first, String second, Bundle bundle, boolean userProperty, AnswerReceiver receiver) {
        this.service = service;
        this.first = first;
        this.second = second;
        this.bundle = bundle;
        this.userProperty = userProperty;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver != null) {
            Bundle answer = new Bundle(service.userProperties);
            answer.keySet().removeIf(key -> first != null && !first.equals(key));
            receiver.answer(answer);
        } else if (userProperty) {
            service.userProperties.putAll(bundle);
        } else {
            service.log(first, second, bundle);
        }
    }
}
