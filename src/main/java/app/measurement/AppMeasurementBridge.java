/*
 * Implements MeasurementApi by turning each call into a task object that the one shared
 * MeasurementService runs. Setters and logging hand off their task and return without waiting.
 * Getters create an AnswerReceiver, pass it into the task, then wait on it with a per-call timeout
 * and pull a typed value out of the returned Bundle. The list, count and map getters substitute
 * defaults when that value is missing.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.AnswerReceiver;
import com.google.android.gms.internal.measurement.ClearConditionalOrUserIdTask;
import com.google.android.gms.internal.measurement.ConditionalOrConsentTask;
import com.google.android.gms.internal.measurement.EventOrConditionalsTask;
import com.google.android.gms.internal.measurement.EventOrUserPropertyTask;
import com.google.android.gms.internal.measurement.MaxUserPropertiesTask;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.android.gms.internal.measurement.StringAnswerTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.MeasurementApi;

/**
 * Every call hands work to service.execute; getters also pass a fresh receiver and read their result
 * back from the Bundle it returns.
 */
public final class AppMeasurementBridge implements MeasurementApi {
    /**
     * Used twice per call: it is passed into each task's constructor and it also executes that
     * task.
     */
    public final MeasurementService service;

    public AppMeasurementBridge(MeasurementService service) {
        this.service = service;
    }

    @Override
    public final void logEvent(String name, String origin, Bundle bundle) {
        // The same EventOrConditionalsTask class backs getConditionalUserProperties; here it gets
        // the bundle and a final 0, while there it gets a receiver and a final 1.
        service.execute(new EventOrConditionalsTask(service, name, origin, bundle, 0));
    }

    @Override
    public final long generateEventId() {
        // This is the only method that calls the service directly instead of queuing a task, so
        // its value comes back synchronously.
        return service.generateEventId();
    }

    @Override
    public final String getCurrentScreenName() {
        // A new receiver per call keeps one getter's answer from reaching another.
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new StringAnswerTask(service, receiver, 3, false));
        Bundle answer = receiver.awaitAnswer(500L);
        // The value is returned as is, possibly null, with no fallback, unlike the list, count and
        // map getters.
        return AnswerReceiver.valueOf(answer, String.class);
    }

    @Override
    public final String getCurrentScreenClass() {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new StringAnswerTask(service, receiver, 4, false));
        Bundle answer = receiver.awaitAnswer(500L);
        return AnswerReceiver.valueOf(answer, String.class);
    }

    @Override
    public final List getConditionalUserProperties(String name, String origin) {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new EventOrConditionalsTask(service, name, origin, receiver, 1));
        // Waits ten times longer than the screen getters.
        Bundle answer = receiver.awaitAnswer(5000L);

        List list = AnswerReceiver.valueOf(answer, List.class);
        // A missing list becomes an immutable empty list, so callers never receive null.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        service.execute(new ConditionalOrConsentTask(service, bundle, 0));
    }

    @Override
    public final int getMaxUserProperties(String name) {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new MaxUserPropertiesTask(service, name, receiver, 1));
        // The longest wait in this class.
        Bundle bundle = receiver.awaitAnswer(10000L);
        Integer num = AnswerReceiver.valueOf(bundle, Integer.class);
        // If no Integer is extracted, for example when the wait times out, the result is 25.
        return num == null ? 25 : num;
    }

    @Override
    public final String getGmpAppId() {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new StringAnswerTask(service, receiver, 1));
        // The shortest wait in this class, 50 against 500 for the other string getters.
        Bundle bundle = receiver.awaitAnswer(50L);
        return AnswerReceiver.valueOf(bundle, String.class);
    }

    @Override
    public final void setUserId(String id) {
        service.execute(new ClearConditionalOrUserIdTask(service, id, 1));
    }

    @Override
    public final String getAppInstanceId() {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new StringAnswerTask(service, receiver, 0));
        return AnswerReceiver.valueOf(receiver.awaitAnswer(500L), String.class);
    }

    @Override
    public final void setUserProperty(String name, String origin, Bundle bundle) {
        // The boolean constructor carries a value bundle, while getUserProperties uses the
        // constructor that takes a receiver.
        service.execute(new EventOrUserPropertyTask(service, name, origin, bundle, true));
    }

    @Override
    public final Map getUserProperties(String name, String origin, boolean tag) {
        AnswerReceiver receiver = new AnswerReceiver();
        service.execute(new EventOrUserPropertyTask(service, name, origin, tag, receiver));
        Bundle bundle = receiver.awaitAnswer(5000L);
        // A missing or empty answer yields an immutable empty map.
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }

        int size = bundle.size();
        // Sized from the Bundle, though filtering may leave fewer entries.
        HashMap<String, Object> map = new HashMap<>(size);

        // Only double, long and string values are passed on
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            // For example, an Integer or Boolean value fails all three checks and its key is left
            // out of the map.
            if (o instanceof Double || o instanceof Long || o instanceof String) {
                map.put(key, o);
            }
        }

        return map;
    }

    @Override
    public final void clearConditionalUserProperty(String name) {
        service.execute(new ClearConditionalOrUserIdTask(service, name, 0));
    }
}
