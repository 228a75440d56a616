package info.inok.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.d0_2;
import com.getcapacitor.e0_2;

/**
 * Paints the window background with a top-to-bottom gradient of two colours.
 */
@CapacitorPlugin(name = "WindowColors")
public class WindowColorsPlugin extends d0_2 {
    @PluginMethod
    public void set(e0_2 call) {
        int top, bottom;
        try {
            // A missing key uses its default. A colour that fails to parse rejects the call before
            // any UI work.
            top = Color.parseColor(call.f("top", "#0c6486"));
            bottom = Color.parseColor(call.f("bottom", "#ffffff"));
        } catch (IllegalArgumentException e) {
            call.g("bad colour", null, null);
            return;
        }
        getActivity().runOnUiThread(() -> {
            // With four evenly spaced stops, the top third is solid top, the middle third blends,
            // and the bottom third is solid bottom.
            GradientDrawable g = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { top, top, bottom, bottom }
            );
            getActivity().getWindow().getDecorView().setBackground(g);
            // The call resolves only after the background is set on the UI thread.
            call.h();
        });
    }
}
