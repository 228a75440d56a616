// Stand-in for the Capacitor runtime's PluginLoadException.
package com.getcapacitor;

public class PluginLoadException extends Exception {
    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
