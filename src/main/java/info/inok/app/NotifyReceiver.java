package info.inok.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d3.g_2;

import java.util.Collections;

import s3.l_2;

/**
 * Handles the mark-read and dismiss actions of notifications.
 */
public class NotifyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "nid" extra falls back to 0.
        if (intent == null) { return; }
        l_2 store = g_2.f0(context);
        // Both actions use this single timestamp.
        long now = System.currentTimeMillis();
        String action = intent.getAction();
        if ("info.inok.app.MARK_READ".equals(action)) {
            store.g(null, now);
        } else if ("info.inok.app.DISMISSED".equals(action)) {
            store.A(
                store.f(Collections.singleton(intent.getIntExtra("nid", 0))), now
            );
        }
    }
}
