// Stand-in for the Capacitor runtime's plugin list reader: plugin classes from assets/capacitor.plugins.json.
package com.getcapacitor;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;

public final class PluginManager {
    public final int kind;
    public final AssetManager assets;

    public PluginManager(int kind, AssetManager assets) {
        this.kind = kind;
        this.assets = assets;
    }

    public ArrayList<Class<? extends Plugin>> loadPluginClasses() throws PluginLoadException {
        ArrayList<Class<? extends Plugin>> plugins = new ArrayList<>();
        try (InputStream in = assets.open("capacitor.plugins.json")) {
            JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                plugins.add(Class.forName(entries.getJSONObject(i).getString("classpath")).asSubclass(Plugin.class));
            }
        } catch (Exception e) {
            // Every failure gets this one message, while Capacitor's says whether reading, parsing
            // or finding a class failed.
            throw new PluginLoadException("Could not load the plugins from capacitor.plugins.json", e);
        }
        return plugins;
    }
}
