// Stand-in for the Play review client: the app's package and, with the Play Store installed, its review service.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.common.PlayCoreLogger;

import reviewservice.ReviewService;

public final class ReviewClient {
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");
    public final String packageName;
    public final ReviewService service;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
        ReviewService found;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            found = new ReviewService(context);
        } catch (PackageManager.NameNotFoundException e) {
            found = null;
        }
        service = found;
    }
}
