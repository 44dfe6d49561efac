/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: one page. Rendering a URL creates the page's root view, empty
 * since no JS runs, and reports the render as done; global events fired at the page are kept in
 * globalEvents, as the page would receive them. The page's modules are made on first use, by their
 * registered name, and get the activity's results and its end.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    /** A global event fired at the page: its name and params. */
    public static class GlobalEvent {
        public final String name;
        public final Map<String, Object> params;

        GlobalEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<GlobalEvent> globalEvents = new ArrayList<>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        bundleUrl = url;
        handler.post(() -> {
            if (destroyed || renderListener == null) return;
            View root = new FrameLayout(context);
            renderListener.onViewCreated(this, root);
            renderListener.onRenderSuccess(this, 0, 0);
        });
    }

    /** The page's module registered under name, as the page calls it. */
    public WXModule getModule(String name) throws ReflectiveOperationException {
        WXModule module = modules.get(name);
        if (module == null) {
            module = WXSDKEngine.modules.get(name).getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules.values()) module.onActivityResult(requestCode, resultCode, data);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEvents.add(new GlobalEvent(eventName, params));
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        for (WXModule module : modules.values()) module.onActivityDestroy();
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
    }
}
