// Stand-in for Cordova's preferences: names to text values, read as booleans.
package p7;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class n_2 {
    private final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean a(String name, boolean defaultValue) {
        String value = values.get(name.toLowerCase(Locale.ENGLISH));
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
