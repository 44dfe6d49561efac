/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: how a page's image is loaded.
 */
package com.taobao.weex.common;

public class WXImageStrategy {
}
