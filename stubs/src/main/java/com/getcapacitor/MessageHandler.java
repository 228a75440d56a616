// Stand-in for the Capacitor runtime's MessageHandler: the page's way in to the plugins and their way back.
package com.getcapacitor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {
    private final Bridge bridge;

    public MessageHandler(Bridge bridge) {
        this.bridge = bridge;
    }

    /** A message {callbackId, pluginId, methodName, options} runs that plugin method on the plugin thread. */
    @JavascriptInterface
    public void postMessage(String json) {
        PluginCall call;
        try {
            // Only plugin calls are handled here; Capacitor's handler also routes Cordova calls
            // and page error reports by the message's type.
            JSONObject message = new JSONObject(json);
            JSONObject options = message.optJSONObject("options");
            call = new PluginCall(this, message.getString("pluginId"), message.getString("callbackId"),
                    message.getString("methodName"), new JSObject(options == null ? "{}" : options.toString()));
        } catch (JSONException e) {
            Logger.error("Bad message from the page", e);
            return;
        }
        PluginHandle handle = bridge.plugins.get(call.getPluginId());
        Method method = handle == null ? null : handle.method(call.getMethodName());
        if (method == null) {
            call.reject("\"" + call.getPluginId() + "." + call.getMethodName() + "()\" is not implemented on android");
            return;
        }
        bridge.pluginHandler.post(() -> {
            try {
                method.invoke(handle.instance, call);
            } catch (InvocationTargetException e) {
                Logger.error("Plugin method failed", e.getCause());
                call.reject(String.valueOf(e.getCause().getMessage()));
            } catch (IllegalAccessException e) {
                call.reject(String.valueOf(e.getMessage()));
            }
        });
    }

    public void sendResponse(PluginCall call, JSObject data, String error) {
        JSObject result = new JSObject()
                .put("callbackId", call.getCallbackId())
                .put("pluginId", call.getPluginId())
                .put("methodName", call.getMethodName())
                .put("success", error == null);
        if (error == null) {
            result.put("data", data);
        } else {
            result.put("error", new JSObject().put("message", error));
        }
        toPage(result);
    }

    public void sendEvent(String pluginId, String eventName, JSObject data) {
        toPage(new JSObject().put("pluginId", pluginId).put("eventName", eventName).put("data", data));
    }

    private void toPage(JSObject message) {
        String js = "window.Capacitor&&window.Capacitor.fromNative(" + message + ")";
        new Handler(Looper.getMainLooper()).post(() -> bridge.webView.evaluateJavascript(js, null));
    }
}
