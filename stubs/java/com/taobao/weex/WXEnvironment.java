/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: the engine's debug switch.
 */
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sDebugMode = false;
}
