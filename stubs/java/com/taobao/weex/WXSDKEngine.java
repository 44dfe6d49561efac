/*
 * Stand-in for the Weex SDK (not served by the registries here), a JS engine and renderer that is
 * not rebuilt: it keeps the init config and the registered modules and components, by name, for the pages.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    public static InitConfig config;
    public static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    public static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        components.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) {
        modules.put(name, clazz);
        return true;
    }
}
