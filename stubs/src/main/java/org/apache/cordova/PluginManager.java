// Stand-in for Cordova's PluginManager: the Cordova plugins named in config.xml (this app has none).
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    public final List<String> entries;

    public PluginManager(List<String> entries) {
        this.entries = new ArrayList<>(entries);
    }
}
