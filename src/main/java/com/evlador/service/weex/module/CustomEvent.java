/*
 * Lets one Weex page fire a global event on other pages tracked by WeexManager. The value "all"
 * sends the event to every registered page; any other value is used as one page's id. The event
 * name comes from params' "name" key and its payload from "data", which is copied into a HashMap.
 * log writes a debug message.
 */
package com.evlador.service.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.evlador.service.weex.WeexManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CustomEvent extends WXModule {

    @JSMethod
    public void fireGlobalEvent(String update, JSONObject params) {
        if ("all".equals(update)) {
            Map sdkInstanceMap = WeexManager.getWeexManager().getPages();
            Set<String> sdkInstanceSet = sdkInstanceMap.keySet();
            for (String instanceId : sdkInstanceSet) {
                WXSDKInstance instance = (WXSDKInstance) sdkInstanceMap.get(instanceId);
                // Every registered instance gets the same event name and a fresh copy of the
                // payload map.
                instance.fireGlobalEventCallback(params.getString("name"), toHashMap(params.getJSONObject("data")));
            }
        } else {
            // An id with no registered instance is only logged, and the event is dropped.
            WXSDKInstance instance = WeexManager.getWeexManager().getWeexEntity(update);
            if (instance != null) {
                try {
                    instance.fireGlobalEventCallback(params.getString("name"), toHashMap(params.getJSONObject("data")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.d("----未获取到weex实例>>>");
            }
        }
    }

    private HashMap<String, Object> toHashMap(JSONObject jsonObj) {
        // A missing "data" object yields null, which is passed on as the event payload; keys are
        // turned into strings with String.valueOf.
        HashMap<String, Object> data = null;
        if (jsonObj != null) {
            data = new HashMap<String, Object>();
            for (Map.Entry entry : jsonObj.entrySet()) {
                data.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return data;
    }

    @JSMethod
    public void log(String param) {
        Logger.e("weex_debug", param);
    }
}
