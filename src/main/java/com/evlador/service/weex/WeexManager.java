package com.evlador.service.weex;

import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The live Weex pages: each page's instance by page name, and the names in the order the pages
 * were opened.
 */
public class WeexManager {
    private static final WeexManager weexManager = new WeexManager();

    private final Map<String, WXSDKInstance> pages = new HashMap<>();
    public final Stack<String> PagesList = new Stack<>();

    public static WeexManager getWeexManager() {
        return weexManager;
    }

    public Map<String, WXSDKInstance> getPages() {
        return pages;
    }

    public WXSDKInstance getWeexEntity(String name) {
        return pages.get(name);
    }
}
