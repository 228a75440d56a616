// Stand-in for the Capacitor runtime's PluginHandle: a plugin instance, its annotation and its methods.
package com.getcapacitor;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;

public class PluginHandle {
    public final CapacitorPlugin pluginAnnotation;
    public final Plugin instance;

    public PluginHandle(Plugin plugin) {
        this.instance = plugin;
        this.pluginAnnotation = plugin.getClass().getAnnotation(CapacitorPlugin.class);
    }

    /** The page-callable method of that name, or null. */
    public Method method(String name) {
        for (Method method : instance.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(PluginMethod.class)) {
                return method;
            }
        }
        return null;
    }
}
