// Stand-in for the Capacitor runtime: the bridge builder's state (activity constructor), or a push
// message's notification part (parser constructor).
package com.getcapacitor;

import android.app.Activity;

import java.util.ArrayList;

import parsing.RemoteMessageParser;

public final class f_2 {
    /** The saved instance state. */
    public Object j;
    /** Plugin classes to register. */
    public Object k;
    /** Plugin instances made elsewhere. */
    public Object l;
    /** WebView listeners. */
    public Object m;
    /** The activity. */
    public Object n;

    public String title;
    public String body;

    public f_2(Activity activity) {
        k = new ArrayList<>();
        l = new ArrayList<>();
        m = new ArrayList<>();
        n = activity;
    }

    public f_2(RemoteMessageParser parser) {
        title = parser.getString("gcm.n.title");
        body = parser.getString("gcm.n.body");
    }
}
