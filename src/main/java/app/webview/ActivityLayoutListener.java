/*
 * On every global layout pass, re-applies navigation insets through the activity's
 * updateNavInsets, passing false where the page-load path passes true.
 */
package app.webview;

import android.view.ViewTreeObserver;

import info.inok.app.MainActivity;

public final class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public ActivityLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        this.activity.updateNavInsets(false);
    }
}
