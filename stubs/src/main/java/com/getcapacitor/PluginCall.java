// Stand-in for the Capacitor runtime: one call from the page to a plugin method, answered once.
package com.getcapacitor;

import org.json.JSONArray;

public class PluginCall {
    private final MessageHandler msgHandler;
    private final String pluginId;
    private final String callbackId;
    private final String methodName;
    private final JSObject data;

    public PluginCall(MessageHandler msgHandler, String pluginId, String callbackId, String methodName, JSObject data) {
        this.msgHandler = msgHandler;
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        this.data = data;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSArray getArray(String key) {
        Object value = data.opt(key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray source = (JSONArray) value;
        JSArray array = new JSArray();
        for (int i = 0; i < source.length(); i++) {
            array.put(source.opt(i));
        }
        return array;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        msgHandler.sendResponse(this, result, null);
    }

    public void reject(String message) {
        msgHandler.sendResponse(this, null, message);
    }
}
