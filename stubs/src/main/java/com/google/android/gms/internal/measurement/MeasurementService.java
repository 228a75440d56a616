// Stand-in for the analytics measurement service: keeps what the app logs and sets, and answers the getters from that state.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class MeasurementService {
    public final Context context;
    /** Logged events, each a bundle of "name", "origin" and "params". */
    public final List<Bundle> events = new ArrayList<>();
    public final Bundle userProperties = new Bundle();
    /** Conditional user properties by their "name". */
    public final Map<String, Bundle> conditional = new LinkedHashMap<>();
    public final Bundle consent = new Bundle();
    public final int maxUserProperties = 25;
    public final String instanceId = UUID.randomUUID().toString().replace("-", "");
    public boolean enabled = true;
    public String userId;
    public String screenName;
    public String screenClass;
    private final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    public MeasurementService(Context context) {
        this.context = context;
    }

    /** Runs the task inline, one at a time, so its answer is in its receiver before this returns. */
    public synchronized void execute(Runnable task) {
        task.run();
    }

    /** A new event id. */
    public long generateEventId() {
        return lastId.incrementAndGet();
    }

    /** Keeps the event unless collection is off; a screen_view also sets the current screen. */
    void log(String origin, String name, Bundle params) {
        if (!enabled) {
            return;
        }
        params = params == null ? new Bundle() : new Bundle(params);
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putString("origin", origin);
        event.putBundle("params", params);
        events.add(event);
        if ("screen_view".equals(name)) {
            screenName = params.getString("screen_name");
            screenClass = params.getString("screen_class");
        }
    }
}
