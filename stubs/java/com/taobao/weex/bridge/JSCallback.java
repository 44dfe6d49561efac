/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: a page's callback.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
