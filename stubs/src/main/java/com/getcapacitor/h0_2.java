// Stand-in for the Capacitor runtime's PluginLoadException.
package com.getcapacitor;

public class h0_2 extends Exception {
    public h0_2(String message, Throwable cause) {
        super(message, cause);
    }
}
