/*
 * Sets up app-wide SDKs when the process starts: a WeChat API handle, push and share services, the
 * rich-text cache, preferences, and the Weex engine with its custom image and HTTP adapters,
 * component and modules. A static instance lets other code reach the application and its api
 * handle. restartApp clears the in-memory user and the stored user_info entry, then reopens
 * LoginActivity as the only task.
 */
package com.evlador.service

import android.content.Intent

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatformConfig
import cn.jpush.android.api.JPushInterface

import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixrotra.baselibrary.BaseApplication
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.utils.SpUtil
import com.evlador.service.ui.activity.LoginActivity
import com.evlador.service.weex.HttpRequestAdapter
import com.evlador.service.weex.ImageAdapter
import com.evlador.service.weex.component.WebViewComponent
import com.evlador.service.weex.module.CustomDialogModule
import com.evlador.service.weex.module.CustomEvent
import com.evlador.service.weex.module.CustomLoading
import com.evlador.service.weex.module.CustomNavigator
import com.evlador.service.weex.module.CustomScan
import com.evlador.service.weex.module.PayModule
import com.evlador.service.weex.module.UserModule
import com.zzhoujay.richtext.RichText

class MyApplication : BaseApplication() {
    var api: IWXAPI? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // Assigned before the SDK setup below, so instance is non-null for the rest of onCreate.
        instance = this
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        // The adapters have to be in this config before WXSDKEngine.initialize reads it.
        val config = InitConfig.Builder().setImgAdapter(ImageAdapter())
            .setHttpAdapter(HttpRequestAdapter())
            .build()

        //极光推送
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        //初始化极光分享
        JShareInterface.setDebugMode(false)
        JShareInterface.init(
            this,
            PlatformConfig().setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                .setQQ("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY")
        )
        RichText.initCacheDir(this); //富文本
        SpUtil.init(this)
        WXSDKEngine.initialize(this, config);

        //注册组件
        WXSDKEngine.registerComponent("web_view", WebViewComponent::class.java)

        //注册模块
        WXSDKEngine.registerModule("custom_navigator", CustomNavigator::class.java)
        // Each string is the name that Weex pages use to look up the module, so renaming one
        // breaks any page that calls it by the old name.
        WXSDKEngine.registerModule("user_module", UserModule::class.java)
        WXSDKEngine.registerModule("custom_scan", CustomScan::class.java)
        WXSDKEngine.registerModule("custom_event", CustomEvent::class.java)
        WXSDKEngine.registerModule("custom_dialog", CustomDialogModule::class.java)
        WXSDKEngine.registerModule("custom_loading", CustomLoading::class.java)
        WXSDKEngine.registerModule("pay", PayModule::class.java)
    }


    fun restartApp() {
        UserModel.getInstance().reset()
        SpUtil.remove(this, "user_info")
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // removes every existing activity so the user cannot go back past login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    companion object {
        var instance: MyApplication? = null
    }
}
