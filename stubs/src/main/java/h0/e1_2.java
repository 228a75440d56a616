// Stand-in for androidx's WindowInsetsCompat: the insets of given types.
package h0;

import android.graphics.Insets;
import android.view.WindowInsets;

import y.c_2;

public final class e1_2 {
    public static final class Impl {
        private final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public c_2 f(int typeMask) {
            Insets i = insets.getInsets(typeMask);
            return new c_2(i.left, i.top, i.right, i.bottom);
        }
    }

    public final Impl a;

    public e1_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }
}
