/*
 * Posts notifications described by NotificationData and lists the app's active ones as
 * NotificationRecords. Each posted notification gets an activity PendingIntent for taps and a
 * broadcast PendingIntent for dismissal, both under a request code drawn from its tag and id. The
 * context and manager are public so TaskManager can read them.
 */
package notifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import info.inok.app.MainActivity;
import info.inok.app.NotifyReceiver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import notifications.NotificationData;
import notifications.NotificationRecord;

/**
 * Posts the app's notifications and lists the posted ones.
 */
public final class NotificationStore {
    public final Context context;
    public final NotificationManager manager;

    public NotificationStore(Context context) {
        this.context = context;
        // Looked up once and shared with TaskManager's article methods.
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Tapping opens MainActivity with the data as extras; swiping tells NotifyReceiver the id. */
    public void show(NotificationData s) {
        // Different tags or ids usually give different codes and so separate PendingIntents;
        // reposting the same pair updates its intents through FLAG_UPDATE_CURRENT.
        int code = Objects.hash(s.tag, s.id);
        Intent open = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (s.data != null) {
            for (Object e : s.data.entrySet()) {
                Map.Entry en = (Map.Entry) e;
                // Every value becomes a string extra, e.g. a number 5 arrives as "5"; a key that
                // is not a String throws here.
                open.putExtra((String) en.getKey(), String.valueOf(en.getValue()));
            }
        }
        // Only the id goes to the receiver; the tag is not sent.
        Intent dismissed = new Intent("info.inok.app.DISMISSED").setClass(context, NotifyReceiver.class)
                .putExtra("nid", s.id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder b = new Notification.Builder(context, s.channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(s.title)
                .setContentText(s.text)
                .setWhen(s.when)
                .setShowWhen(true)
                .setGroup(s.group)
                .setAutoCancel(s.autoCancel)
                .setOnlyAlertOnce(s.onlyAlertOnce)
                .setContentIntent(PendingIntent.getActivity(context, code, open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, code, dismissed, flags));
        // Zero or a negative value leaves the notification without a time-out.
        if (s.timeoutAfter > 0) {
            b.setTimeoutAfter(s.timeoutAfter);
        }
        manager.notify(s.tag, s.id, b.build());
    }

    /** The app's posted notifications: tag, id, text and post time. */
    public ArrayList<NotificationRecord> activeRecords() {
        ArrayList<NotificationRecord> list = new ArrayList<>();
        // Only this app's notifications that are still showing, the article summary included.
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            CharSequence text = n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            list.add(new NotificationRecord(n.getTag(), n.getId(), text == null ? null : text.toString(),
                    n.getPostTime()));
        }
        return list;
    }
}
