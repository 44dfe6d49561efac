/*
 * Exposes the stored login state and some device details to Weex pages. The getters read the
 * persisted UserModel on each call, and getWsToken first checks a separate preference. The
 * remaining methods dial a phone number and measure the status and title bar heights for page
 * layout.
 */
package com.evlador.service.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ixrotra.baselibrary.entity.DeviceInfo;
import com.ixrotra.baselibrary.entity.UserModel;
import com.ixrotra.baselibrary.utils.ContextExtendsKt;
import com.ixrotra.baselibrary.utils.SpUtil;
import com.ixrotra.baselibrary.utils.StatusBarUtil;

public class UserModule extends WXModule {
    /**
     * With uiThread = false, the method runs on the JS thread and its return value goes back to
     * the page directly.
     */
    @JSMethod(uiThread = false)
    public JSONObject getUserInfo() {
        UserModel userModel = UserModel.getInstance().read();
        if (userModel != null) {
            // Converting the user object to a JSON string and back yields a JSONObject the JS side
            // can read as a plain object.
            return JSON.parseObject(JSON.toJSONString(userModel.getUser()));
        }
        return null;
    }

    @JSMethod(uiThread = false)
    public boolean isLogin() {
        // Login is judged solely by whether a stored user can be read.
        return UserModel.getInstance().read() != null;
    }

    @JSMethod(uiThread = false)
    public String getToken() {
        UserModel userModel = UserModel.getInstance().read();
        String token = null;
        if (userModel != null) {
           token = userModel.getToken();
        }
        return  token;
    }

    @JSMethod(uiThread = false)
    public void updateRechargeStatus(){
        UserModel userModel = UserModel.getInstance().read();
        // Sets the recharge type to 1 and saves the whole model so the change persists.
        userModel.getUser().setRecharge_type(1);
        UserModel.getInstance().setUserVo(userModel).save();
    }

    @JSMethod(uiThread = false)
    public String getWsToken() {
        Logger.e("---socket的token >>  ");

        // A saved "swToken" wins; without it, the login token is used, or null when nobody is
        // logged in.
        if(SpUtil.prefs.getString("swToken",null)==null){
            UserModel userModel = UserModel.getInstance().read();
            String token = null;
            if (userModel != null) {
                token = userModel.getToken();
            }
            return  token;
        }else{
            return SpUtil.prefs.getString("swToken",null);
        }

    }

    @JSMethod
    public void call(String phoneId) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        intent.setData(Uri.parse("tel:" + phoneId));
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = false)
    public DeviceInfo getStatusBarHeight(){
        Activity activity = (Activity) mWXSDKInstance.getContext();
        DeviceInfo deviceInfo = new DeviceInfo();
        int statusHeight = StatusBarUtil.getStatusBarHeight(activity);
        // The title bar height is a fixed 48 dp converted to pixels for this screen.
        int titleHeight = ContextExtendsKt.dp2px(activity, 48f);
        deviceInfo.setStatusHeight(statusHeight);
        deviceInfo.setTitleHeight(titleHeight);
        return deviceInfo;
    }

}
