// Stand-in for the integrity library's warm-up call: asks the service for a new session id.
package integrity;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class WarmUpTask implements Runnable {
    private final IntegrityApi api;
    private final TaskCompletionSource source;

    /** The caller passes its source twice (the call's and the answer's). */
    public WarmUpTask(IntegrityApi api, TaskCompletionSource source, long projectNumber, TaskCompletionSource answer) {
        this.api = api;
        this.source = source;
    }

    @Override
    public void run() {
        api.service.warmUp(source);
    }
}
