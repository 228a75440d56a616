// Stand-in for androidx AppCompatActivity: an Activity with a saved-state registry and
// listeners run once its context is ready.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    /** Holds the activity's saved-state registry. */
    public static final class SavedStateRegistryController {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    /** What AppCompat keeps of its activity: the title. */
    public static final class StateProvider implements SavedStateRegistry.SavedStateProvider {
        public final Activity activity;

        public StateProvider(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Bundle saveState() {
            Bundle state = new Bundle();
            state.putCharSequence("title", activity.getTitle());
            return state;
        }
    }

    /** Takes back AppCompat's saved state once the context is ready. */
    public static final class ContextListener implements Runnable {
        public final AppCompatActivity activity;

        public ContextListener(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Bundle state = activity.savedStateRegistryController.registry.consume("androidx:appcompat");
            if (state != null) {
                activity.setTitle(state.getCharSequence("title"));
            }
        }
    }

    private static final String STATE_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    /**
     * Unlike androidx, whose AppCompatActivity constructor registers its own "androidx:appcompat"
     * state provider and a context listener, nothing here registers StateProvider or
     * ContextListener; the caller must add them.
     */
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    private final List<Runnable> contextListeners = new ArrayList<>();

    public final void addOnContextAvailableListener(Runnable listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateRegistryController.registry.restore(savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY));
        for (Runnable listener : contextListeners) {
            listener.run();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_KEY, savedStateRegistryController.registry.save());
    }
}
