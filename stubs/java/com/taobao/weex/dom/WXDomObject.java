/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: a node of a page.
 */
package com.taobao.weex.dom;

public class WXDomObject {
}
