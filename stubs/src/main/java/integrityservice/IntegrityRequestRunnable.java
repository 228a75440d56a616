// Stand-in for the integrity library's service call: connects to the service, then runs the request on its thread.
package integrityservice;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntegrityRequestRunnable implements Runnable {
    private final IntegrityService service;
    private final TaskCompletionSource source;
    private final Runnable task;

    /** The caller passes its source twice (the connection's and the request's). */
    public IntegrityRequestRunnable(IntegrityService service, TaskCompletionSource source,
            TaskCompletionSource request, Runnable task) {
        this.service = service;
        this.source = source;
        this.task = task;
    }

    @Override
    public void run() {
        if (service.connect(source)) {
            task.run();
        }
    }
}
