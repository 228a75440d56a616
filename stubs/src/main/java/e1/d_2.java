// Stand-in for androidx's SavedStateRegistry: providers' bundles saved with the activity and given back.
package e1;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d_2 {
    private final Map<String, a_2> providers = new LinkedHashMap<>();
    private Bundle restored;

    public void f(String key, a_2 provider) {
        providers.put(key, provider);
    }

    public void restore(Bundle state) {
        restored = state;
    }

    /** The bundle saved under the key, once. */
    public Bundle consume(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public Bundle save() {
        Bundle out = new Bundle();
        for (Map.Entry<String, a_2> entry : providers.entrySet()) {
            out.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        return out;
    }
}
