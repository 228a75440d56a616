// Stand-in for Capacitor's App plugin: the app-state listener that the activity reports to.
package n1;

import com.capacitorjs.plugins.app.AppPlugin;

public final class a_2 {
    public final AppPlugin a;

    public a_2(AppPlugin plugin) {
        this.a = plugin;
    }
}
