// Stand-in for the Capacitor runtime's Bridge: holds the plugins, runs their calls on its own thread,
// and joins the WebView, its client and the page's messages to them.
package com.getcapacitor;

import android.app.Activity;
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

import p7.n_2;
import p7.q_2;

public class g_2 {
    public static final String START_PAGE = "file:///android_asset/public/index.html";

    public final Activity activity;
    public WebView k;
    public MockCordovaInterfaceImpl l;
    public q_2 m;
    public n_2 n;
    public final a_2 p = new a_2();
    public final MessageHandler q;
    public final HandlerThread r;
    public final Map<String, g0_2> v = new LinkedHashMap<>();
    public PluginCall y;
    public ArrayList<l0_2> A = new ArrayList<>();
    public final Handler pluginHandler;

    public g_2(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses, List<Plugin> pluginInstances,
            MockCordovaInterfaceImpl cordovaInterface, p7.g0_2 pluginManager, n_2 preferences) {
        this.activity = activity;
        this.k = webView;
        this.l = cordovaInterface;
        this.n = preferences;
        r = new HandlerThread("CapacitorPlugins");
        r.start();
        pluginHandler = new Handler(r.getLooper());
        q = new MessageHandler(this);

        List<Plugin> plugins = new ArrayList<>();
        plugins.add(new SystemBars());
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                plugins.add(pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                n5.e.v("Unable to create plugin " + pluginClass.getName(), e);
            }
        }
        plugins.addAll(pluginInstances);
        for (Plugin plugin : plugins) {
            plugin.bridge = this;
            g0_2 handle = new g0_2(plugin);
            v.put(handle.f.name(), handle);
            plugin.load();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(q, "androidBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                for (l0_2 listener : new ArrayList<>(A)) {
                    listener.a();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (l0_2 listener : new ArrayList<>(A)) {
                    listener.b(view);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                boolean handled = false;
                for (l0_2 listener : new ArrayList<>(A)) {
                    handled = listener.c(detail) || handled;
                }
                return handled;
            }
        });
        webView.loadUrl(START_PAGE);
    }

    /** The plugin whose annotation lists this request code, or null. */
    public g0_2 c(int requestCode) {
        for (g0_2 handle : v.values()) {
            for (int code : handle.f.requestCodes()) {
                if (code == requestCode) {
                    return handle;
                }
            }
        }
        return null;
    }
}
