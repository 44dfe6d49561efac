package com.evlador.service.utils;

import com.taobao.weex.WXSDKInstance;

import wendu.dsbridge.DWebView;

/**
 * The native object that the web_view component hands to its pages, for the Weex page that hosts
 * the web view and the URL it shows.
 */
public class JsApi {
    private final WXSDKInstance instance;
    private final DWebView webView;
    private String url;

    public JsApi(WXSDKInstance instance, DWebView webView) {
        this.instance = instance;
        this.webView = webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
