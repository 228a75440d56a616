// Stand-in for the Play Store's review service: answers review info, noOp while the app was asked within the quota period.
package reviewservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import review.ReviewInfo;

public final class ReviewService {
    /** An app is shown the dialog at most once in this period. */
    private static final long QUOTA_MS = 30L * 24 * 60 * 60 * 1000;
    private final Context context;
    /** The store's record: package name -> when its dialog was last handed out. */
    private final SharedPreferences asked;
    private final HandlerThread thread = new HandlerThread("ReviewService");
    private final Handler handler;

    public ReviewService(Context context) {
        this.context = context;
        asked = context.getSharedPreferences("com.android.vending.review", Context.MODE_PRIVATE);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler handler() {
        return handler;
    }

    public ReviewInfo reviewInfo(String packageName) {
        long now = System.currentTimeMillis();
        // The fixed 30-day quota and the record in the app's own preferences belong to this stub;
        // the Play Store keeps its own quota and does not publish it.
        if (asked.contains(packageName) && now - asked.getLong(packageName, 0) < QUOTA_MS) {
            return new ReviewInfo(null, true);
        }
        asked.edit().putLong(packageName, now).apply();
        Intent intent = new Intent("com.android.vending.REVIEW")
                .setPackage("com.android.vending")
                .putExtra("package_name", packageName);
        return new ReviewInfo(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE), false);
    }

    /** Unbinds: the service's thread ends once its queued work is done. */
    void close() {
        thread.quitSafely();
    }
}
