package com.evlador.service.weex;

import com.taobao.weex.WXSDKInstance;

/**
 * Holds the Weex page that a screen outside it reports back to.
 */
public class WeexPageModel {
    public WXSDKInstance instance;

    public WXSDKInstance getInstance() {
        return instance;
    }
}
