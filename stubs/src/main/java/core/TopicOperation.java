// Stand-in for the push messaging client's topic change: the continuation that asks the server.
package core;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicOperation implements SuccessContinuation<FirebaseMessaging, Void> {
    private final String topic;
    /** 0 subscribe, 1 unsubscribe. */
    private final int op;

    public TopicOperation(String topic, int op) {
        this.topic = topic;
        this.op = op;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        return messaging.changeTopic(topic, op == 0);
    }
}
