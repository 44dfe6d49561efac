/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: the app's HTTP client for pages.
 */
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

public interface IWXHttpAdapter {
    interface OnHttpListener {
        void onHttpFinish(WXResponse response);
    }

    void sendRequest(WXRequest request, OnHttpListener listener);
}
