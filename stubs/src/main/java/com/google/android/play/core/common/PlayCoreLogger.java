// Stand-in for Play Core's logger: formats a message under its tag and writes it to the log.
package com.google.android.play.core.common;

import android.util.Log;

import java.util.Locale;

public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public static String format(String tag, String format, Object[] args) {
        String message = args.length == 0 ? format : String.format(Locale.US, format, args);
        return tag + " : " + message;
    }

    public void info(String format, Object[] args) {
        Log.i("PlayCore", format(tag, format, args));
    }
}
