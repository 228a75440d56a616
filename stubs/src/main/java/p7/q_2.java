// Stand-in for Cordova's CordovaWebView: the lifecycle calls the activity hands on.
package p7;

import android.content.Intent;

public interface q_2 {
    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStart();

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);
}
