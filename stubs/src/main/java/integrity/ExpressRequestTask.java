// Stand-in for the integrity library's token call: asks the service for a token in a warm-up session.
package integrity;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ExpressRequestTask implements Runnable {
    private final IntegrityApi api;
    private final TaskCompletionSource source;
    private final RequestParams params;
    private final long projectNumber;
    private final long sessionId;

    /** The caller passes its source twice (the call's and the answer's). */
    public ExpressRequestTask(IntegrityApi api, TaskCompletionSource source, RequestParams params,
            long projectNumber, long sessionId, TaskCompletionSource answer) {
        this.api = api;
        this.source = source;
        this.params = params;
        this.projectNumber = projectNumber;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        api.service.token(params.requestHash, projectNumber, sessionId, source);
    }
}
