// Stand-in for the push plugin: tells the page of received messages and of tapped notifications.
package com.capacitorjs.plugins.pushnotifications;

import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import core.RemoteMessage;

import org.json.JSONObject;

@CapacitorPlugin(name = "PushNotifications")
public class PushNotificationsPlugin extends Plugin {
    private static PushNotificationsPlugin loaded;

    @Override
    public void load() {
        loaded = this;
    }

    private static JSObject notification(RemoteMessage m) {
        JSObject n = new JSObject().put("id", m.bundle.getString("google.message_id"))
                .put("data", new JSONObject(m.getData()));
        if (m.notification != null) {
            n.put("title", m.notification.title).put("body", m.notification.body);
        }
        return n;
    }

    /** Sends the message to the page when the plugin is loaded. */
    public static void sendRemoteMessage(RemoteMessage m) {
        PushNotificationsPlugin p = loaded;
        // With no plugin loaded the message is dropped, while Capacitor's plugin keeps the last
        // one and sends it on load.
        if (p != null) {
            p.notifyListeners("pushNotificationReceived", notification(m));
        }
    }

    /** A tapped notification opens the app with the message's data. */
    @Override
    public void handleOnNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("google.message_id")) {
            notifyListeners("pushNotificationActionPerformed",
                    new JSObject().put("actionId", "tap").put("notification", notification(new RemoteMessage(extras))));
        }
    }
}
