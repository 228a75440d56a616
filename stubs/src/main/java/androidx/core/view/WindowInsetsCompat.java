// Stand-in for androidx's WindowInsetsCompat: the insets of given types.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    /** Inset types, as masks. */
    public static final class Type {
        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }
    }

    private final WindowInsets insets;

    /**
     * Public here; androidx uses toWindowInsetsCompat instead.
     */
    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets getInsets(int typeMask) {
        android.graphics.Insets i = insets.getInsets(typeMask);
        return new Insets(i.left, i.top, i.right, i.bottom);
    }
}
