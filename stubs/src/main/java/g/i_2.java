// Stand-in for androidx AppCompatActivity: an Activity with a saved-state registry and
// listeners run once its context is ready.
package g;

import android.app.Activity;
import android.os.Bundle;

import e1.d_2;

import java.util.ArrayList;
import java.util.List;

public class i_2 extends Activity {
    /** The saved-state registry owner. */
    public static final class Owner {
        public final Object l = new d_2();
    }

    private static final String STATE_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    public final Owner m = new Owner();
    private final List<Runnable> contextListeners = new ArrayList<>();

    public final void i(Runnable listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((d_2) m.l).restore(savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY));
        for (Runnable listener : contextListeners) {
            listener.run();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_KEY, ((d_2) m.l).save());
    }
}
