// Stand-in for the Play review client's request: asks the service for the app's review info and completes the source.
package review;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequestRunnable implements Runnable {
    private final ReviewClient client;
    private final TaskCompletionSource source;

    public ReviewRequestRunnable(ReviewClient client, TaskCompletionSource failure, TaskCompletionSource source) {
        this.client = client;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(client.service.reviewInfo(client.packageName));
    }
}
