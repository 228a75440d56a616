/*
 * Handles two notification broadcasts against the push store: mark-read marks records consumed,
 * and dismissed removes the record whose id comes in the nid extra. Both are stamped with the
 * current time, and other actions do nothing.
 */
package info.inok.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.TaskManager;

import java.util.Collections;

import push.PushRegistry;

/**
 * Handles the mark-read and dismiss actions of notifications.
 */
public class NotifyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) { return; }
        TaskManager store = PushRegistry.forContext(context);
        long now = System.currentTimeMillis();
        String action = intent.getAction();
        if ("info.inok.app.MARK_READ".equals(action)) {
            store.markConsumed(null, now);
        } else if ("info.inok.app.DISMISSED".equals(action)) {
            // A missing nid extra reads as 0.
            store.saveRecords(
                store.recordsWithout(Collections.singleton(intent.getIntExtra("nid", 0))), now
            );
        }
    }
}
