/*
 * A single WebView listener whose kind field picks its behavior, with target cast to MainActivity
 * or SystemBars to match that kind. Crash recovery spans two activity instances.
 * onRenderProcessGone writes the reason and a timestamp list to the "inok_crash" preferences, then
 * recreates or finishes the activity. onPageLoaded in the new instance reads that reason, removes
 * it and passes it to page JavaScript.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.getcapacitor.WebViewListener;
import com.getcapacitor.plugin.SystemBars;
import com.getcapacitor.plugin.ViewportCheckCallback;

import info.inok.app.MainActivity;

// kind 0: updates the nav insets once the page has loaded.
// kind 1: records WebView renderer deaths, recreates or finishes the activity,
//         and hands the last recorded death to the next loaded page.
// kind 2: checks whether the page's viewport meta tag uses viewport-fit=cover.
public final class RenderCrashHandler extends WebViewListener {
    /**
     * Any value other than 0, 1 or 2 takes the default branches and changes nothing.
     */
    public final int kind;
    /**
     * Must be a MainActivity for kinds 0 and 1 and a SystemBars for kind 2, or the cast in the
     * first callback throws ClassCastException.
     */
    public final Object target;

    public RenderCrashHandler(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageCommitVisible() {
        switch (this.kind) {
            // The script returns true only if the last viewport meta tag contains
            // viewport-fit=cover; the result goes to a ViewportCheckCallback built with code 1 and
            // this listener.
            case 2:
                ((SystemBars) this.target).bridge.webView
                        .evaluateJavascript("function capacitorSystemBarsCheckMetaViewport() {\n    const meta = document.querySelectorAll(\"meta[name=viewport]\");\n    if (meta.length == 0) {\n        return false;\n    }\n    // get the last found meta viewport tag\n    const metaContent = meta[meta.length - 1].content;\n    return metaContent.includes(\"viewport-fit=cover\");\n}\ncapacitorSystemBarsCheckMetaViewport();\n",
                                new ViewportCheckCallback(1, this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageLoaded(WebView view) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.updateNavInsets(true);
                break;
            case 1:
                // Reads what onRenderProcessGone stored before the activity was recreated.
                SharedPreferences prefs = ((MainActivity) this.target).getSharedPreferences("inok_crash", Context.MODE_PRIVATE);
                String crash = prefs.getString("render_gone", null);
                if (crash != null) {
                    // Removed before reporting, so each recorded death reaches the page once and
                    // later loads find null.
                    prefs.edit().remove("render_gone").apply();
                    // The window.inokNativeCrash&& guard keeps pages without that function from
                    // throwing.
                    view.evaluateJavascript("window.inokNativeCrash&&window.inokNativeCrash('" + crash + "')", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRenderProcessGone(RenderProcessGoneDetail detail) {
        switch (this.kind) {
            case 1:
                MainActivity activity = (MainActivity) this.target;
                // A null detail counts as killed rather than crashed.
                String kind = (detail == null || !detail.didCrash()) ? "RPG-KILLED" : "RPG-CRASH";
                Log.e("AppBoot", "render process gone ".concat(kind));
                SharedPreferences prefs = activity.getSharedPreferences("inok_crash", Context.MODE_PRIVATE);
                long now = SystemClock.elapsedRealtime();
                int recentCrashes = 0;
                StringBuilder kept = new StringBuilder();
                // The stored list has no trailing comma; an empty preference splits to one empty
                // string, which fails to parse and is skipped.
                String[] previous = prefs.getString("render_gone_times", "")
                        .split(",");
                for (String previousTime : previous) {
                    try {
                        long parsed = Long.parseLong(previousTime);
                        // parsed <= now: times stored before a reboot may be larger than now and are dropped
                        if (now - parsed < 60_000L && parsed <= now) {
                            recentCrashes++;
                            kept.append(parsed).append(',');
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
                // Appended after the kept times, so the list holds only the last minute's deaths
                // plus this one.
                kept.append(now);
                // apply updates the in-memory preferences immediately, so the page load in the
                // recreated activity can read the record.
                prefs.edit().putString("render_gone", kind)
                        .putString("render_gone_times", kept.toString()).apply();
                // With two earlier deaths inside the window, this third one finishes the activity
                // instead of recreating it again.
                if (recentCrashes >= 2) {
                    activity.finish();
                } else {
                    activity.recreate();
                }
                // Returning true tells the WebView the death was handled, so the app process is
                // not terminated.
                return true;
            default:
                return super.onRenderProcessGone(detail);
        }
    }
}
