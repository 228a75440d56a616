/*
 * Builds the kind 0 pair TaskManager's article methods expect: a new NotificationStore first and a
 * Handler-holding TaskManager second.
 */
package push;

import android.content.Context;

import helpers.TaskManager;

import notifier.NotificationStore;

/**
 * The push registry: a pair of the notification store and the texts' helper (holding the context).
 */
public final class PushRegistry {
    private PushRegistry() {}

    public static TaskManager forContext(Context ctx) {
        return new TaskManager(new NotificationStore(ctx), new TaskManager(ctx));
    }
}
