/*
 * Lets JavaScript set the decor view's background: both colours are parsed and checked on the
 * calling thread, then the drawable is built and applied on the UI thread, where the call
 * resolves.
 */
package info.inok.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

/**
 * Paints the window background with a top-to-bottom gradient of two colours.
 */
@CapacitorPlugin(name = "WindowColors")
public class WindowColorsPlugin extends Plugin {
    @PluginMethod
    public void set(PluginCall call) {
        int top, bottom;
        try {
            // A missing key uses its default. A string parseColor cannot read throws, and the call
            // is rejected before any view is touched.
            top = Color.parseColor(call.getString("top", "#0c6486"));
            bottom = Color.parseColor(call.getString("bottom", "#ffffff"));
        } catch (IllegalArgumentException e) {
            call.reject("bad colour");
            return;
        }
        getActivity().runOnUiThread(() -> {
            // With four evenly spaced stops, the top colour fills the upper third, the blend the
            // middle third and the bottom colour the lower third.
            GradientDrawable g = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { top, top, bottom, bottom }
            );
            getActivity().getWindow().getDecorView().setBackground(g);
            call.resolve();
        });
    }
}
