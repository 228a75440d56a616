// Stand-in for the Capacitor runtime's App state: whether the app is active and who hears of changes.
package com.getcapacitor;

public class App {
    public boolean isActive;
    public Object statusChangeListener;
}
