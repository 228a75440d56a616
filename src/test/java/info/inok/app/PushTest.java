/*
 * Checks the app's push handling under Robolectric: each test delivers a message through
 * InokMessagingService with the app reported as background or foreground, or calls the FcmTopics
 * plugin as the page would. It then reads three things: the page's last JavaScript, the active
 * notifications and the ids kept by PushRegistry.
 */
package info.inok.app;

import static android.app.ActivityManager.RunningAppProcessInfo.*;
import static android.app.Notification.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import push.PushRegistry;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MainActivity app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String page() {
        // Plugin work runs on the bridge's handler thread and posts its reply to the main looper,
        // so both are idled in this order.
        shadowOf(app.bridge.handlerThread.getLooper()).idle();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app.bridge.webView).getLastEvaluatedJavascript();
    }

    private String call(String method, String options) {
        return MainActivityTest.call(app, "FcmTopics", method, options);
    }

    private String deliver(boolean bg, String type, String v) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        // The shadow ActivityManager reports just this entry: cached for a background delivery,
        // foreground otherwise.
        p.importance = bg ? IMPORTANCE_CACHED : IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
        // Articles carry their number under "id", and live events carry their channel under
        // "channel_id". The title wraps the value, for example " <b>42</b>".
        Intent i = new Intent().putExtra("type", type).putExtra(type.equals("article") ? "id" : "channel_id", v)
                .putExtra("title", " <b>" + v + "</b>");
        Robolectric.buildService(InokMessagingService.class, i).create().startCommand(0, 1);
        return page();
    }

    private Map<String, Notification> posted() {
        // Keys are tag then id, sorted; for example, tag "live_c1" with id 1 gives "live_c11".
        Map<String, Notification> m = new TreeMap<>();
        for (StatusBarNotification s : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            m.put(s.getTag() + s.getId(), s.getNotification());
        }
        return m;
    }

    private String records() {
        return PushRegistry.forContext(app).recordsWithout(Set.of()).stream().map(r -> r.id).toList().toString();
    }

    @Test
    public void topics() {
        Set<String> topics = FirebaseMessaging.getInstance().topics;
        assertTrue(call("subscribe", "{'topic':'news'}").contains("true") && topics.contains("news"));
        assertTrue(call("unsubscribe", "{'topic':'news'}").contains("true") && !topics.contains("news"));
    }

    @Test
    public void openSettings() {
        assertTrue(call("openSettings", "{}").contains("true"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS + app.getPackageName(),
                i.getAction() + i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void article() {
        assertTrue(deliver(true, "article", "42").contains("pushNotificationReceived"));
        Notification n = posted().get("article42");
        // The delivered title " <b>42</b>" must show as the plain text "42", while the
        // notification title comes from the push_title_article string.
        assertEquals(app.getString(R.string.push_title_article) + " inok_articles 42 info.inok.app.ARTICLES [42]",
                n.extras.getString(EXTRA_TITLE) + " " + n.getChannelId() + " " + n.extras.getCharSequence(EXTRA_TEXT)
                + " " + n.getGroup() + " " + records());
        // Only create() runs on the rebuilt activity, so the tap must reach the page during
        // creation.
        app = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).create().get();
        assertTrue(page().contains("pushNotificationActionPerformed"));
        // In the foreground the message still reaches the page, but no notification is posted.
        assertTrue(deliver(false, "article", "43").contains("pushNotificationReceived"));
        assertNull(posted().get("article43"));
    }

    @Test
    public void live() {
        deliver(true, "stream_live", "c1");
        Notification n = posted().get("live_c11");
        // 21600000 ms is six hours.
        assertEquals("inok_live 21600000", n.getChannelId() + " " + n.getTimeoutAfter());
        // The stream's end clears its notification even when it is delivered in the foreground.
        deliver(false, "stream_ended", "c1");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void liveChannels() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() - 660000);
        deliver(true, "stream_live", "c1");
        deliver(true, "stream_live", "c2");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        deliver(true, "stream_live", "c3");
        call("liveChannels", "{'ids':['c2']}");
        // Only c2 is reported live, yet the later c3 must remain while c1 is cancelled.
        assertEquals("[live_c21, live_c31]", posted().keySet().toString());
    }

    @Test
    public void consumedArticles() {
        deliver(true, "article", "42");
        deliver(true, "article", "43");
        // Consuming 42 leaves three things: article 43, its record, and a summary with tag
        // "article_summary" and id 0.
        call("consumedArticles", "{'ids':[42]}");
        assertEquals("[article43, article_summary0] [43]", posted().keySet() + " " + records());
        // With no ids, every article, the summary and every record are cleared, whereas
        // liveChannels without ids is rejected.
        call("consumedArticles", "{}");
        assertEquals("[] []", posted().keySet() + " " + records());
    }

    @Test
    public void receiver() throws Exception {
        deliver(true, "article", "42");
        deliver(true, "article", "43");
        app.sendBroadcast(shadowOf(posted().get("article43").deleteIntent).getSavedIntent());
        // Broadcasting the delete intent does not remove the notification, so the test cancels it
        // here as a dismissal would.
        app.getSystemService(NotificationManager.class).cancel("article", 43);
        page();
        Notification summary = posted().get("article_summary0");
        assertEquals("[42] [42]",
                records() + " " + List.of(summary.extras.getCharSequenceArray(EXTRA_TEXT_LINES)));
        // The summary's first action must clear every article notification and record.
        summary.actions[0].actionIntent.send();
        page();
        assertEquals("[] []", posted().keySet() + " " + records());
    }

    @Test
    public void errors() {
        assertTrue(call("subscribe", "{}").contains("topic required")
                && call("unsubscribe", "{'topic':''}").contains("topic required")
                && call("liveChannels", "{}").contains("ids required"));
    }
}
