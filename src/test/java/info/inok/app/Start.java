/*
 * Runs the full Robolectric setup of MainActivity, then prints the URL its bridge's WebView last
 * loaded and the names of the bridge's plugins.
 */
package info.inok.app;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host, Robolectric, and prints what it shows: `mvn -q test -Dtest=Start` (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("page: " + shadowOf(activity.bridge.webView).getLastLoadedUrl());
        System.out.println("plugins: " + activity.bridge.plugins.keySet());
    }
}
