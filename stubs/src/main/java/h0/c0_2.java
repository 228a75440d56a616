// Stand-in for androidx's ViewCompat: a view's root window insets.
package h0;

import android.view.View;
import android.view.WindowInsets;

public final class c0_2 {
    private c0_2() {}

    public static e1_2 a(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new e1_2(insets);
    }
}
