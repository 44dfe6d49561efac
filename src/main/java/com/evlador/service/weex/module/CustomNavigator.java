/*
 * Lets Weex pages move between screens: it opens another Weex page, opens native login or help
 * screens, and closes or retitles pages. Every method works through the context of the calling
 * Weex instance, which is cast to an Activity wherever an Activity call is needed. goLocal and
 * destroy depend on app-wide singletons: the stored user and token data, WeexManager's registry of
 * instances, and AppManager's list of open activities.
 */
package com.evlador.service.weex.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.feiyu.library.util.KLoger;
import com.feiyu.library.util.KSharedPUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ixrotra.baselibrary.entity.UserModel;
import com.ixrotra.baselibrary.utils.AppManager;
import com.ixrotra.baselibrary.utils.SpUtil;
import com.evlador.service.ui.activity.LoginActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.ui.activity.WeexPageActivity;
import com.evlador.service.weex.WeexManager;
import com.evlador.service.weex.WeexPageParams;
import com.evlador.service.zxing.ScanActivity;

/**
 * 页面跳转模块
 */

public class CustomNavigator extends WXModule {

    /**
     * 跳转到weex页面
     */
    @JSMethod
    public void goRemote(JSONObject params, JSCallback successCallBack, JSCallback errorCallBack) {

        Logger.e("======-跳转数据   --params"+params.toString());
        // Serializing the JSON and parsing it again turns the loose page parameters into a typed
        // WeexPageParams object that WeexPageActivity receives under the "params" extra.
        WeexPageParams weexPageParams = JSON.parseObject(params.toJSONString(), WeexPageParams.class);


        // The cast assumes the instance was rendered inside an Activity; any other context type
        // throws ClassCastException.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Intent intent1 = new Intent(activity, WeexPageActivity.class);
        intent1.putExtra("params",weexPageParams);
        activity.startActivity(intent1);
    }

    @JSMethod
    public void goLocal(String type, JSONObject params, JSCallback successCallBack, JSCallback errorCallBack) {
        // A null type is rejected before the switch, because switching on a null String throws
        // NullPointerException.
        if(type == null){
            errorCallBack.invoke(false);
            return;
        }
        Intent intent = null;

        // An unknown type leaves intent null, so the else branch below reports false to
        // errorCallBack.
        switch (type) {
            case "login":
                //登陆
                KLoger.e("--🌹🌹🌹🌹🌹🌹🌹🌹🌹🌹--退出登录了--🌹🌹🌹🌹🌹🌹🌹🌹->>>");
                // Logout wipes the socket token, the in-memory user and the persisted "user_info"
                // before the login screen starts, so no stale session survives.
                KSharedPUtil.clean(mWXSDKInstance.getContext(),"swToken");
                UserModel.getInstance().reset();
                SpUtil.INSTANCE.remove(mWXSDKInstance.getContext(), "user_info");
                intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the task, which
                // leaves LoginActivity as the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;

            case "help_center_detail":

                // The JS side sends the page title under "type" and the address to load under
                // "params"; both keep those keys when passed on to WebViewActivity.
                String title = params.getString("type");
                String url = params.getString("params");
                intent = new Intent(mWXSDKInstance.getContext(), WebViewActivity.class);
                intent.putExtra("type", title);
                intent.putExtra("params", url);
                break;
        }
        // The success callback fires before the activity starts.
        if (intent != null) {
            successCallBack.invoke(true);
            mWXSDKInstance.getContext().startActivity(intent);
        }else{
            errorCallBack.invoke(false);
        }
    }

    @JSMethod
    public void destroy(String id) {
        // The id selects a registered Weex instance, and the activity to close is chosen by the
        // class of that instance's context; an unknown id does nothing.
        WXSDKInstance instance = WeexManager.getWeexManager().getWeexEntity(id);
        if (instance != null) {
            AppManager.Companion.getInstance().finishActivity(instance.getContext().getClass());
        }
    }
    @JSMethod
    public  void  destroyScan(){
        KLoger.e("-----销毁扫描界面>>>>");
        // The scanner is closed by class through AppManager, so the caller needs no reference to
        // it.
        AppManager.Companion.getInstance().finishActivity(ScanActivity.class);
    }

    @JSMethod
    public void closePage() {
        //关闭当前Activity 页面
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Finishes whichever Activity hosts the calling Weex instance.
        activity.finish();
    }


    @JSMethod
    public void setTitle(String title) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Only WeexPageActivity has a title bar to update; for other hosts the call is ignored.
        if(activity instanceof WeexPageActivity){
            ((WeexPageActivity) activity).setBarTitle(title);
        }
    }


}
