// Stand-in for the Play review client's service call: runs the request on the service's thread, then unbinds.
package reviewservice;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRunnable implements Runnable {
    private final ReviewService service;
    private final Runnable request;

    public ReviewRunnable(ReviewService service, TaskCompletionSource source, TaskCompletionSource pending, Runnable request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void run() {
        request.run();
        service.close();
    }
}
