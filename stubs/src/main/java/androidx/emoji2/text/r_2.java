// Stand-in for Play Core's logger: formats a message under its tag and writes it to the log.
package androidx.emoji2.text;

import android.util.Log;

import java.util.Locale;

public final class r_2 {
    public final String j;

    public r_2(String tag) {
        this.j = tag;
    }

    public static String d(String tag, String format, Object[] args) {
        String message = args.length == 0 ? format : String.format(Locale.US, format, args);
        return tag + " : " + message;
    }

    public void info(String format, Object[] args) {
        Log.i("PlayCore", d(j, format, args));
    }
}
