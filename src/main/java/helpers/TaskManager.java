/*
 * Keeps the app's article notification records as a JSON array in the "inok_push" preferences and
 * keeps one group-summary notification in step with them; it is also the success continuation that
 * builds an ExpressProvider. The article methods need first to be a NotificationStore, which
 * supplies both the context and the NotificationManager; other pairings make them throw
 * ClassCastException. recordsWithout reads the array, saveRecords rewrites it and then posts or
 * cancels the summary, and markConsumed chains the two. The summary is posted on the
 * "inok_articles" channel that prepareChannels creates.
 */
package helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import info.inok.app.NotifyReceiver;
import info.inok.app.R;

import integrity.ExpressProvider;
import integrity.IntegrityComponent;
import integrity.WarmUpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import notifications.NotificationRecord;

import notifier.NotificationStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import review.ReviewErrorHandler;

/**
 * One class for several roles, told apart by what it holds:
 * a pair (first, second), such as the push registry's notification store and its texts (whose
 * first is the context): it posts the article group's summary and keeps the article records;
 * a context or review client with a main-thread Handler;
 * kind 15: the continuation that turns a warm-up session id into an ExpressProvider.
 */
public final class TaskManager implements ReviewErrorHandler, SuccessContinuation<Object, ExpressProvider> {
    /**
     * No method here reads kind; the role comes from what callers put in first and second.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskManager(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 0 pair, the form PushRegistry builds from a store and a helper.
     */
    public TaskManager(Object first, Object second) {
        this(0, first, second);
    }

    /**
     * In this form second is always a Handler bound to the main looper.
     */
    public TaskManager(Object first) {
        this(0, first, new Handler(Looper.getMainLooper()));
    }

    /** kind 15: the warm-up's session id and the request's project number make the provider. */
    @Override
    public Task<ExpressProvider> then(Object sessionId) {
        // These casts hold only for the kind 15 pairing; any other pairing throws here.
        IntegrityComponent component = (IntegrityComponent) first;
        WarmUpRequest request = (WarmUpRequest) second;
        // A session id that is not a Long throws ClassCastException; Tasks.forResult gives an
        // already completed task, so no further asynchronous step follows.
        return Tasks.forResult(new ExpressProvider(component.factory, request.projectNumber, (Long) sessionId));
    }

    /** Notification text without markup or outer blanks; "" for null. */
    public String clean(String text) {
        // Tags and entities become plain text and trim drops blanks at the ends, e.g. " <b>Hi</b>
        // &amp; bye " gives "Hi & bye".
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public void prepareChannels() {
        NotificationManager manager = ((NotificationStore) first).manager;
        // Creating a channel that already exists keeps the user's settings for it, so repeated
        // calls are fine.
        manager.createNotificationChannel(
                new NotificationChannel("inok_articles", "Articles", NotificationManager.IMPORTANCE_DEFAULT));
        // High importance lets live-stream notifications show as heads-up, unlike the
        // default-importance article channel.
        manager.createNotificationChannel(
                new NotificationChannel("inok_live", "Live streams", NotificationManager.IMPORTANCE_HIGH));
    }

    private Context context() {
        return ((NotificationStore) first).context;
    }

    /** The stored article records, newest first, without those ids. */
    public List<NotificationRecord> recordsWithout(Set<Integer> ids) {
        List<NotificationRecord> list = new ArrayList<>();
        try {
            // A missing key falls back to "[]", so with nothing stored the result is an empty
            // list; records come back in the order saveRecords wrote them.
            JSONArray a = new JSONArray(context().getSharedPreferences("inok_push", Context.MODE_PRIVATE)
                    .getString("articles", "[]"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // An empty set keeps every record; a missing text reads as "" through optString,
                // while a missing tag, id or at throws.
                if (!ids.contains(o.getInt("id"))) {
                    list.add(new NotificationRecord(o.getString("tag"), o.getInt("id"), o.optString("text"),
                            o.getLong("at")));
                }
            }
        } catch (JSONException e) {
            // Malformed stored JSON surfaces as an unchecked exception, not as an empty list.
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Stores the records and keeps the article group's summary in step with them. */
    public void saveRecords(List<NotificationRecord> list, long now) {
        JSONArray a = new JSONArray();
        Notification.InboxStyle lines = new Notification.InboxStyle();
        for (NotificationRecord r : list) {
            try {
                // These keys are the ones recordsWithout reads back; a null text is left out by
                // put and later reads back as "".
                a.put(new JSONObject().put("tag", r.tag).put("id", r.id).put("text", r.text).put("at", r.postedAt));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // One inbox line per record, in list order.
            lines.addLine(r.text);
        }
        Context ctx = context();
        // apply writes to disk later, but the preferences in memory already hold the new array for
        // the next read.
        ctx.getSharedPreferences("inok_push", Context.MODE_PRIVATE).edit().putString("articles", a.toString()).apply();
        NotificationManager manager = ((NotificationStore) first).manager;
        // With no records the summary is removed rather than posted empty; the tag and id 0 must
        // match the notify call below.
        if (list.isEmpty()) {
            manager.cancel("article_summary", 0);
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every summary shares one PendingIntent,
        // updated in place.
        Intent read = new Intent("info.inok.app.MARK_READ").setClass(ctx, NotifyReceiver.class);
        PendingIntent markRead = PendingIntent.getBroadcast(ctx, 0, read,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The same tag and id replace the previous summary; e.g. three records give number 3,
        // three lines and the first record's text, and setOnlyAlertOnce keeps updates silent.
        manager.notify("article_summary", 0, new Notification.Builder(ctx, "inok_articles")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(ctx.getString(R.string.push_title_article))
                .setContentText(list.get(0).text)
                .setStyle(lines)
                .setNumber(list.size())
                .setWhen(now)
                .setGroup("info.inok.app.ARTICLES")
                .setGroupSummary(true)
                .setOnlyAlertOnce(true)
                .addAction(new Notification.Action.Builder(null, "Mark read", markRead).build())
                .build());
    }

    /** Cancels the notifications of those articles (all for null) and drops their records. */
    public void markConsumed(Set<String> ids, long now) {
        NotificationManager manager = ((NotificationStore) first).manager;
        List<NotificationRecord> kept = new ArrayList<>();
        // Set.of() excludes nothing, so every stored record is visited.
        for (NotificationRecord r : recordsWithout(Set.of())) {
            // Ids arrive as strings and match the decimal form of each record's id, e.g. "7"
            // matches 7; null cancels all.
            if (ids == null || ids.contains(String.valueOf(r.id))) {
                manager.cancel(r.tag, r.id);
            } else {
                kept.add(r);
            }
        }
        // Rewrites storage with the survivors, which also updates or cancels the summary.
        saveRecords(kept, now);
    }
}
