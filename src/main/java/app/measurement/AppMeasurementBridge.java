package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.m7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.s7;
import com.google.android.gms.internal.measurement.v6;
import com.google.android.gms.internal.measurement.y7;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.MeasurementApi;

/**
 * Every call hands work to service.a; getters also pass a fresh receiver and read their result
 * back from the Bundle it returns.
 */
public final class AppMeasurementBridge implements MeasurementApi {
    public final y7 service;

    public AppMeasurementBridge(y7 service) {
        this.service = service;
    }

    /* logEvent */
    @Override
    public final void logEvent(String name, String origin, Bundle bundle) {
        y7 service = this.service;
        service.a(new n7_2(service, name, origin, bundle, 0));
    }

    /* generateEventId */
    @Override
    public final long generateEventId() {
        return service.d();
    }

    /* getCurrentScreenName */
    @Override
    public final String getCurrentScreenName() {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new r7_2(service, receiver, 3, false));
        Bundle e = receiver.e(500L);
        return (String) v6.f(e, String.class);
    }

    /* getCurrentScreenClass */
    @Override
    public final String getCurrentScreenClass() {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new r7_2(service, receiver, 4, false));
        Bundle e = receiver.e(500L);
        return (String) v6.f(e, String.class);
    }

    /* getConditionalUserProperties */
    @Override
    public final List getConditionalUserProperties(String name, String origin) {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new n7_2(service, name, origin, receiver, 1));
        Bundle e = receiver.e(5000L);

        List list = (List) v6.f(e, List.class);
        // A missing list becomes an empty immutable list, so callers never get null but must not
        // add to it.
        return list == null ? Collections.emptyList() : list;
    }

    /* setConditionalUserProperty */
    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        y7 service = this.service;
        service.a(new m7_2(service, bundle, 0));
    }

    /* getMaxUserProperties */
    @Override
    public final int getMaxUserProperties(String name) {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new o7_2(service, name, receiver, 1));
        Bundle bundle = receiver.e(10000L);
        Integer num = (Integer) v6.f(bundle, Integer.class);
        // When no Integer comes back, 25 is returned instead of null.
        return num == null ? 25 : num;
    }

    /* getGmpAppId */
    @Override
    public final String getGmpAppId() {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new r7_2(service, receiver, 1));
        Bundle bundle = receiver.e(50L);
        return (String) v6.f(bundle, String.class);
    }

    /* setUserId */
    @Override
    public final void setUserId(String id) {
        y7 service = this.service;
        service.a(new p7_2(service, id, 1));
    }

    /* getAppInstanceId */
    @Override
    public final String getAppInstanceId() {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new r7_2(service, receiver, 0));
        return (String) v6.f(receiver.e(500L), String.class);
    }

    /* setUserProperty */
    @Override
    public final void setUserProperty(String name, String origin, Bundle bundle) {
        y7 service = this.service;
        service.a(new s7(service, name, origin, bundle, true));
    }

    /* getUserProperties */
    @Override
    public final Map getUserProperties(String name, String origin, boolean tag) {
        v6 receiver = new v6();
        y7 service = this.service;
        service.a(new s7(service, name, origin, tag, receiver));
        Bundle bundle = receiver.e(5000L);
        // A null or empty bundle yields an immutable empty map, not null.
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }

        int size = bundle.size();
        // Sized to the whole bundle, but filtered keys make this an upper bound only.
        HashMap<String, Object> map = new HashMap<>(size);

        // Only double, long and string values are passed on
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            // Other types such as Boolean or Integer are dropped without notice, so a bundle of 3
            // keys may give a map of 2.
            if (o instanceof Double || o instanceof Long || o instanceof String) {
                map.put(key, o);
            }
        }

        return map;
    }

    /* clearConditionalUserProperty */
    @Override
    public final void clearConditionalUserProperty(String name) {
        y7 service = this.service;
        service.a(new p7_2(service, name, 0));
    }
}
