/*
 * Hosts a web page inside a Weex page and links the two. initComponentHostView inflates the web
 * view from a layout, keeps every navigation inside it, lets the back key walk its history, and
 * registers a JsApi object for page scripts. The "url" property loads a page with caching off. The
 * putMethod JS method calls a handler in the page and rebroadcasts its reply as a Weex global
 * event. initComponentHostView must run before setUrl or putMethod, because it creates dwebView,
 * view and jsApi.
 */
package com.evlador.service.weex.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.feiyu.library.util.KLoger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.evlador.service.R;
import com.evlador.service.utils.JsApi;

import java.util.HashMap;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewComponent extends WXComponent<WebView> {
    private DWebView dwebView;

    private DWebView view;

    private String newUrl;

    private JsApi jsApi;

    private WXSDKInstance wxInstance;

    public WebViewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        wxInstance=instance;
    }

    @Override
    protected DWebView initComponentHostView(final Context context) {

        // The inflated root is what Weex hosts; the web view that the rest of the class configures
        // is looked up inside it by id.
        view = (DWebView) LayoutInflater.from(context).inflate(R.layout.web_view, null);
        dwebView = view.findViewById(R.id.webview);
        dwebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                // 则要返回true，此时Android app自己处理点击链接后的事件,“false”webview自己处理点击链接后的事件
                view.loadUrl(url);
                return true;
            }
        });
        // 后退监听
        dwebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key goes back through web history first; returning false once there is
                // no history lets the key reach the host.
                if (keyCode == KeyEvent.KEYCODE_BACK && dwebView.canGoBack()) {
                    dwebView.goBack();
                    return true;
                }
                return false;
            }
        });

        // JsApi gets both the Weex instance and the web view; it is added under a null namespace.
        jsApi= new JsApi(wxInstance, dwebView);
        dwebView.addJavascriptObject(jsApi,null);
        return view;
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        // The cache mode is reset each time a url is set, so every load fetches fresh content.
        dwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        newUrl=url;
        jsApi.setUrl(newUrl);
        KLoger.e("--记载webviewUrl是->>" + newUrl);
        dwebView.loadUrl(newUrl);
    }

    @JSMethod
    public void putMethod(String className , String content) {
       // The content is passed as the handler's single argument, and the reply arrives later by
       // callback. Weex code must listen for the global "webViewMessage" event, whose "data" entry
       // holds the reply, instead of expecting a return value.
       view.callHandler(className, new Object[]{content}, new OnReturnValue<JSONObject>() {
           @Override
           public void onValue(JSONObject retValue) {
               HashMap<String, Object> params = new HashMap<>();
               params.put("data", retValue);
               wxInstance.fireGlobalEventCallback("webViewMessage", params);
           }
       });
    }

}
