// Stand-in for the Capacitor runtime: a JSON array handed to plugins.
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {
    public JSArray() {
        super();
    }
}
