// Stand-in for the integrity library's manager: holds the provider of its component, built on first use.
package core;

import android.content.Context;

import integrity.IntegrityComponent;
import integrityservice.LazyProvider;

public final class IntegrityManager {
    public final LazyProvider componentProvider;

    public IntegrityManager(Context context) {
        componentProvider = new LazyProvider(() -> new IntegrityComponent(context));
    }
}
