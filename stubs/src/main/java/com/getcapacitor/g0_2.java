// Stand-in for the Capacitor runtime's PluginHandle: a plugin instance, its annotation and its methods.
package com.getcapacitor;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;

public class g0_2 {
    public final CapacitorPlugin f;
    public final Plugin g;

    public g0_2(Plugin plugin) {
        this.g = plugin;
        this.f = plugin.getClass().getAnnotation(CapacitorPlugin.class);
    }

    /** The page-callable method of that name, or null. */
    public Method method(String name) {
        for (Method method : g.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(PluginMethod.class)) {
                return method;
            }
        }
        return null;
    }
}
