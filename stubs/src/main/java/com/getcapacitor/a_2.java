// Stand-in for the Capacitor runtime's App state: whether the app is active and who hears of changes.
package com.getcapacitor;

public class a_2 {
    public boolean j;
    public Object k;
}
