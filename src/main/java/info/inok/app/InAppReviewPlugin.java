/*
 * Runs the Play in-app review flow for the web layer in two steps. request builds a ReviewClient
 * and asks its review service for ReviewInfo, or makes a failed task when that service is absent.
 * handleReviewFlowFinished then either finishes at once for a no-op ReviewInfo or launches the
 * Play dialog activity and waits on a result receiver. The call always resolves, with state
 * unavailable or asked, and is never rejected.
 */
package info.inok.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import apierrors.ReviewApiException;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.common.PlayCoreLogger;

import helpers.TaskManager;

import java.util.Locale;

import review.ReviewClient;
import review.ReviewErrorHandler;
import review.ReviewInfo;
import review.ReviewInfoBase;
import review.ReviewRequestRunnable;
import review.ReviewResultReceiver;

import reviewerrors.ReviewErrorCodes;

import reviewservice.ReviewRunnable;
import reviewservice.ReviewService;

@CapacitorPlugin(name = "InAppReview")
public class InAppReviewPlugin extends Plugin {

    /**
     * The flow task's result is not inspected, so any completion of the dialog flow reports asked.
     */
    private static void handleReviewAsked(JSObject r, PluginCall c, Task task) {
        r.put("state", "asked");
        c.resolve(r);
    }

    private void handleReviewFlowFinished(
            PluginCall c,
            ReviewErrorHandler errorHandler,
            Task task
    ) {
        JSObject r = new JSObject();
        // A failed info request, including the missing-service case built in request, and a
        // detached activity both resolve with unavailable rather than rejecting.
        if (!task.isSuccessful() || getActivity() == null) {
            r.put("state", "unavailable");
            c.resolve(r);
            return;
        }
        ReviewInfoBase info =
                (ReviewInfoBase) task.getResult();
        Activity activity = getActivity();
        TaskManager manager = (TaskManager) errorHandler;
        ReviewInfo reviewInfo = (ReviewInfo) info;

        Task flow;
        // A no-op ReviewInfo needs no dialog, so an already completed task takes the place of the
        // dialog flow and the call still reports asked.
        if (reviewInfo.noOp) {
            flow = Tasks.forResult(null);
        } else {
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.confirmationIntent);
            // The current system UI visibility of the host window is passed along with the
            // confirmation intent; the result receiver completes source when the dialog reports
            // back, and that settles flow.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            TaskCompletionSource source = new TaskCompletionSource();
            Handler handler = (Handler) manager.second;
            intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
            activity.startActivity(intent);
            flow = source.getTask();
        }

        flow.addOnCompleteListener(t -> handleReviewAsked(r, c, t));
    }

    @PluginMethod
    public void request(PluginCall c) {
        Context context = getContext();
        // The application context is used when available, falling back to the plugin's context
        // only if getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }

        ReviewErrorHandler errorHandler = new TaskManager(new ReviewClient(context));

        TaskManager manager = (TaskManager) errorHandler;
        ReviewClient client = (ReviewClient) manager.first;
        Object[] logArgs = {client.packageName};
        PlayCoreLogger logger = ReviewClient.logger;
        logger.info("requestInAppReview (%s)", logArgs);

        ReviewService reviewService = client.service;
        Task reviewTask;
        if (reviewService != null) {
            // The request runs on the review service's handler; the runnables settle source, and
            // its task becomes reviewTask.
            TaskCompletionSource source = new TaskCompletionSource();
            ReviewRequestRunnable requestRunnable =
                    new ReviewRequestRunnable(client, source, source);
            ReviewRunnable serviceRunnable = new ReviewRunnable(reviewService, source, source, requestRunnable);
            Handler handler = reviewService.handler();
            handler.post(serviceRunnable);
            reviewTask = source.getTask();
        } else {
            Object[] noArgs = new Object[0];

            // With code -1 the message reads Review Error(-1): followed by the text and reference
            // link for that code when ReviewErrorCodes knows it, or by nothing when it does not.
            Integer reviewUnavailable = -1;
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", noArgs));
            }

            Status status = new Status(-1, String.format(
                    Locale.getDefault(),
                    "Review Error(%d): %s",
                    reviewUnavailable,
                    !ReviewErrorCodes.messages.containsKey(reviewUnavailable)
                            ? ""
                            : ReviewErrorCodes.messages.get(reviewUnavailable)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + ReviewErrorCodes.anchors.get(reviewUnavailable)
                            + ")"
            ), null, null);
            reviewTask = Tasks.forException(new ReviewApiException(status));
        }

        reviewTask.addOnCompleteListener(task -> handleReviewFlowFinished(c, errorHandler, task));
    }
}
