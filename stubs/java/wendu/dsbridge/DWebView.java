/*
 * Stand-in for DSBridge (not served by the registries here): a WebView that exposes native objects
 * to its pages and calls the pages' JS handlers, handing back their JSON replies.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

public class DWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Native methods for the page, under window.namespace, or window._dsbridge without one. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace == null ? "_dsbridge" : namespace);
    }

    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        String script = "JSON.stringify(window." + method + ".apply(null," + JSON.toJSONString(args) + "))";
        evaluateJavascript(script, value -> {
            if (handler == null) return;
            // The reply arrives as a JS string literal holding the JSON text.
            Object text = value == null ? null : JSON.parse(value);
            handler.onValue((T) (text instanceof String ? JSON.parse((String) text) : text));
        });
    }
}
