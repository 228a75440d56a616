// Stand-in for the push messaging client's topic change: the continuation that asks the server.
package core;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.Function;

import tasks.Task;

public final class TopicOperation implements Function<Object, Task> {
    private final String topic;
    /** 0 subscribe, 1 unsubscribe. */
    private final int op;

    public TopicOperation(String topic, int op) {
        this.topic = topic;
        this.op = op;
    }

    @Override
    public Task apply(Object messaging) {
        return ((FirebaseMessaging) messaging).changeTopic(topic, op == 0);
    }
}
