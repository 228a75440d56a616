// Stand-in for Cordova's PluginManager: the Cordova plugins named in config.xml (this app has none).
package p7;

import java.util.ArrayList;
import java.util.List;

public class g0_2 {
    public final List<String> entries;

    public g0_2(List<String> entries) {
        this.entries = new ArrayList<>(entries);
    }
}
