/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: one page. Rendering a URL creates the page's root view, empty
 * since no JS runs, and reports the render as done; global events fired at the page are kept in
 * globalEvents, as the page would receive them.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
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
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
    }
}
