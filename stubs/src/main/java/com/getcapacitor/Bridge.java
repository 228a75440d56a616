// Stand-in for the Capacitor runtime's Bridge: holds the plugins, runs their calls on its own thread,
// and joins the WebView, its client and the page's messages to them.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.plugin.SystemBars;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;

public class Bridge {
    /** What the activity gathers before it makes the bridge. */
    public static final class Builder {
        public Bundle instanceState;
        public final ArrayList<Class<? extends Plugin>> plugins = new ArrayList<>();
        /** Plugin instances made elsewhere. */
        public final ArrayList<Plugin> pluginInstances = new ArrayList<>();
        public final ArrayList<WebViewListener> webViewListeners = new ArrayList<>();
        public final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Capacitor serves the page from a local https host through its own server; this stub loads
     * the asset file directly.
     */
    public static final String START_PAGE = "file:///android_asset/public/index.html";

    public final Activity activity;
    public WebView webView;
    public MockCordovaInterfaceImpl cordovaInterface;
    public CordovaWebView cordovaWebView;
    public CordovaPreferences preferences;
    public final App app = new App();
    public final MessageHandler msgHandler;
    public final HandlerThread handlerThread;
    public final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    public PluginCall pluginCallForLastActivity;
    public ArrayList<WebViewListener> webViewListeners = new ArrayList<>();
    public final Handler pluginHandler;

    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses, List<Plugin> pluginInstances,
            MockCordovaInterfaceImpl cordovaInterface, org.apache.cordova.PluginManager pluginManager, CordovaPreferences preferences) {
        this.activity = activity;
        this.webView = webView;
        this.cordovaInterface = cordovaInterface;
        this.preferences = preferences;
        handlerThread = new HandlerThread("CapacitorPlugins");
        handlerThread.start();
        pluginHandler = new Handler(handlerThread.getLooper());
        msgHandler = new MessageHandler(this);

        List<Plugin> created = new ArrayList<>();
        created.add(new SystemBars());
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                created.add(pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Logger.error("Unable to create plugin " + pluginClass.getName(), e);
            }
        }
        created.addAll(pluginInstances);
        for (Plugin plugin : created) {
            plugin.bridge = this;
            PluginHandle handle = new PluginHandle(plugin);
            plugins.put(handle.pluginAnnotation.name(), handle);
            plugin.load();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(msgHandler, "androidBridge");
        // A plain client here; Capacitor's BridgeWebViewClient also answers page requests from its
        // local server.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                for (WebViewListener listener : new ArrayList<>(webViewListeners)) {
                    listener.onPageCommitVisible();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (WebViewListener listener : new ArrayList<>(webViewListeners)) {
                    listener.onPageLoaded(view);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                boolean handled = false;
                for (WebViewListener listener : new ArrayList<>(webViewListeners)) {
                    handled = listener.onRenderProcessGone(detail) || handled;
                }
                return handled;
            }
        });
        webView.loadUrl(START_PAGE);
    }

    /** The plugin whose annotation lists this request code, or null. */
    public PluginHandle getPluginWithRequestCode(int requestCode) {
        for (PluginHandle handle : plugins.values()) {
            for (int code : handle.pluginAnnotation.requestCodes()) {
                if (code == requestCode) {
                    return handle;
                }
            }
        }
        return null;
    }
}
