/*
 * Intercepts Firebase messages before the Capacitor push plugin sees them and turns data-only
 * messages into the app's own notifications. A stream_ended message cancels the matching live
 * notification. While the app is not in the foreground, article and stream_live messages are shown
 * through the PushRegistry's NotificationStore, and articles are also recorded in the registry's
 * saved records. Every message, handled or not, is then passed on to PushNotificationsPlugin.
 */
package info.inok.app;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.capacitorjs.plugins.pushnotifications.MessagingService;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;

import core.RemoteMessage;

import helpers.TaskManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notifications.NotificationData;
import notifications.NotificationRecord;

import notifier.NotificationStore;

import parsing.RemoteMessageParser;

import push.PushRegistry;

public class InokMessagingService extends MessagingService {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onMessageReceived(RemoteMessage m) {
        Map<String, String> d = m.getData();
        Bundle b = m.bundle;
        // A message whose bundle carries notification fields but has no parsed notification is
        // given one here, so it skips the data-only handling below.
        if (m.notification == null && RemoteMessageParser.isNotification(b)) {
            m.notification = new RemoteMessage.Notification(new RemoteMessageParser(b));
        }
        if (m.notification == null && !d.isEmpty()) {
            String messageId = b.getString("google.message_id");
            String id;
            // The id prefers google.message_id, then message_id, and falls back to the current
            // time in milliseconds as text when both are absent.
            if ((messageId == null ? b.getString("message_id") : messageId) == null) {
                id = String.valueOf(System.currentTimeMillis());
            } else {
                id = b.getString("google.message_id");
                if (id == null) {
                    id = b.getString("message_id");
                }
            }
            TaskManager registry = PushRegistry.forContext(this);
            ActivityManager am = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            // Foreground means a running process named like this package with
            // IMPORTANCE_FOREGROUND; when the process list is unavailable, the app counts as
            // background.
            boolean fg=false;
            List<ActivityManager.RunningAppProcessInfo> procs =
                    am == null ? null : am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo p : procs) {
                    if (p.processName.equals(getPackageName())
                            && p.importance
                            == ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        fg = true;
                        break;
                    }
                }
            }

            long now = System.currentTimeMillis();
            TaskManager texts = (TaskManager) registry.second;
            Context ctx = (Context) texts.first;
            NotificationStore store = (NotificationStore) registry.first;
            String type = d.get("type");

            // stream_ended is handled whatever the foreground state; the tag live_<channel_id>
            // with id 1 matches the notification posted for stream_live.
            if ("stream_ended".equals(type)) {
                String channelId = d.get("channel_id");
                if (channelId != null && !channelId.isEmpty()) {
                    String tag = "live_" + channelId;
                    NotificationManager manager = store.manager;
                    if (manager != null) {
                        manager.cancel(tag, 1);
                    }
                }
            } else if (!fg) {
                if ("article".equals(type)) {
                    registry.prepareChannels();
                    NotificationData s = new NotificationData();
                    s.tag = "article";
                    String idRaw = d.get("id");

                    // The id must be non-negative. For example, "-5" parses to -5 and masks to
                    // 2147483643, a non-numeric id such as "x" falls back to its hashCode, and a
                    // missing id gives 0.
                    int stableId = 0;
                    if (idRaw != null) {
                        int v;
                        try {
                            v = Integer.parseInt(idRaw.trim());
                        } catch (NumberFormatException e) {
                            v = idRaw.hashCode();
                        }
                        stableId = v & 0x7fffffff;
                    }
                    s.id = stableId;

                    s.channelId = "inok_articles";
                    s.when = now;
                    s.title = ctx.getString(R.string.push_title_article);
                    s.text = texts.clean(d.get("title"));
                    String ac = "info.inok.app.ARTICLES";
                    s.group = ac;
                    s.autoCancel = true;
                    s.onlyAlertOnce = true;

                    HashMap dataWithId = new HashMap(d);
                    // The resolved message id is copied into the notification data, so the
                    // time-based fallback id also travels with it.
                    dataWithId.put("google.message_id", id);
                    s.data = dataWithId;

                    store.show(s);

                    // Dropping any record with the same id before prepending keeps one record per
                    // article, newest first.
                    List<NotificationRecord> current = registry.recordsWithout(Collections.singleton(s.id));

                    NotificationRecord r = new NotificationRecord(
                            s.tag, s.id, s.text, now);
                    current.add(0, r);
                    registry.saveRecords(current, now);
                } else if ("stream_live".equals(type)) {
                    registry.prepareChannels();
                    NotificationData s = new NotificationData();
                    s.tag = "live_" + d.get("channel_id");
                    s.id = 1;
                    s.channelId = "inok_live";
                    s.when = now;
                    s.title = ctx.getString(R.string.push_title_stream);
                    String title = texts.clean(d.get("title"));
                    s.text = title;
                    // The live notification times out after 21600000 ms, which is six hours, if no
                    // stream_ended message cancels it first.
                    long ttl = 21600000L;
                    s.timeoutAfter = ttl;

                    HashMap dataWithId = new HashMap(d);
                    dataWithId.put("google.message_id", id);
                    s.data = dataWithId;

                    store.show(s);
                }
            }
        }
        PushNotificationsPlugin.sendRemoteMessage(m);
    }
}
