// Stand-in for the push messaging client and its server: the server keeps the app's topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    /** The topics the server holds for this app. */
    public final Set<String> topics = new LinkedHashSet<>();
    /** Ready once the client is set up; its result is this instance. */
    public final Task<FirebaseMessaging> topicsSubscriberTask = Tasks.forResult(this);

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The server's answer to a topic change. */
    public synchronized Task<Void> changeTopic(String topic, boolean subscribe) {
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
