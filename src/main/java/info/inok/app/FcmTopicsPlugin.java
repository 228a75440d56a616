/*
 * Bridges topic subscription, notification settings and notification cleanup between the web layer
 * and Android. subscribe and unsubscribe chain a TopicOperation onto FirebaseMessaging's
 * topicsSubscriberTask and settle the call from the resulting task. liveChannels and
 * consumedArticles work on the shared PushRegistry for this context, whose stored records are also
 * written by the messaging service when it posts notifications.
 */
package info.inok.app;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.getcapacitor.JSArray;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import core.TopicOperation;

import helpers.TaskManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import notifications.NotificationRecord;

import notifier.NotificationStore;

import push.PushRegistry;

@CapacitorPlugin(name = "FcmTopics")
public class FcmTopicsPlugin extends Plugin {

    /**
     * Resolves on success; on failure rejects with the exception's string form, which is "null"
     * when the task carries no exception.
     */
    private static void handleSubscribe(String t, PluginCall c, Task task) {
        if (task.isSuccessful()) {
            Log.i("InokPush", "subscribed " + t);
            c.resolve();
        } else {
            c.reject(String.valueOf(task.getException()));
        }
    }

    @PluginMethod
    public void subscribe(PluginCall call) {
        String t = call.getString("topic", null);
        if (t == null || t.isEmpty()) {
            call.reject("topic required");
            return;
        }
        // The topic operation only runs after topicsSubscriberTask succeeds. Otherwise the listener still
        // receives a failed task and rejects the call.
        FirebaseMessaging.getInstance().topicsSubscriberTask.onSuccessTask(new TopicOperation(t, 0))
                .addOnCompleteListener(task -> handleSubscribe(t, call, task));
    }

    /**
     * Follows the same outcome rule as handleSubscribe, without the log line.
     */
    private static void handleUnsubscribe(PluginCall c, Task task) {
        if (task.isSuccessful()) c.resolve();
        else c.reject(String.valueOf(task.getException()));
    }

    @PluginMethod
    public void unsubscribe(PluginCall call) {
        String t = call.getString("topic", null);
        if (t == null || t.isEmpty()) {
            call.reject("topic required");
            return;
        }
        FirebaseMessaging.getInstance().topicsSubscriberTask.onSuccessTask(new TopicOperation(t, 1))
                .addOnCompleteListener(task -> handleUnsubscribe(call, task));
    }

    @PluginMethod
    public void openSettings(PluginCall call) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // Activity; a failure to start rejects the call instead of throwing into the bridge.
        Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(i);
            call.resolve();
        } catch (Exception e) {
            call.reject(String.valueOf(e));
        }
    }

    /**
     * Converts each array entry with String.valueOf, so non-string ids become their text form and
     * duplicates collapse into one entry.
     */
    private static Set<String> strings(JSArray a) {
        Set<String> s = new HashSet<>();
        for (int i = 0; i < a.length(); i++) s.add(String.valueOf(a.opt(i)));
        return s;
    }

    /**
     * ids lists the channel ids that are still live, and every other live notification past its
     * age limit is cancelled; an empty array therefore cancels all live notifications that are old
     * enough.
     */
    @PluginMethod
    public void liveChannels(PluginCall call) {
        JSArray a = call.getArray("ids");
        if (a == null) {
            call.reject("ids required");
            return;
        }
        TaskManager registry = PushRegistry.forContext(getContext());
        Set<String> live = strings(a);
        long now = System.currentTimeMillis();
        NotificationStore store = (NotificationStore) registry.first;
        ArrayList records = store.activeRecords();
        for (int i = 0; i < records.size(); i++) {
            NotificationRecord r = (NotificationRecord) records.get(i);
            String tag = r.tag;
            // Live notifications older than ten minutes are removed once their channel is no longer live.
            if (tag != null && tag.startsWith("live_") && now - r.postedAt >= 600000L
                    && !live.contains(tag.substring(5))) {
                NotificationManager manager = store.manager;
                if (manager != null) {
                    // The tag and record id must match what the messaging service posted, which
                    // uses id 1 for live notifications.
                    manager.cancel(tag, r.id);
                }
            }
        }
        call.resolve();
    }

    @PluginMethod
    public void consumedArticles(PluginCall call) {
        JSArray a = call.getArray("ids");
        // A missing ids array is passed on as null rather than as an empty set.
        Set<String> ids = a == null ? null : strings(a);
        PushRegistry.forContext(getContext()).markConsumed(ids, System.currentTimeMillis());
        call.resolve();
    }
}
