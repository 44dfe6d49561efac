/*
 * Runs Alipay and WeChat payments for Weex pages and reports the outcome to JS as "success" or
 * "fail". Alipay runs synchronously on a background thread, and its result is mapped on the main
 * thread. WeChat payment is started through the app-wide WeChat API, and its result arrives later
 * as a local broadcast caught by an inner receiver. Both methods store the caller's callback in
 * one shared field, so only the latest payment's callback is told the result.
 */
package com.evlador.service.weex.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evlador.service.MyApplication;
import com.evlador.service.weex.PayResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayModule extends WXModule {

    private Activity activity;
    private WXPayBroadcastReceiver wxPayBroadcastReceiver;
    /**
     * Written by both aliPay and wxPay and read when a result arrives.
     */
    private JSCallback successCallback;

    @JSMethod
    public void aliPay(JSONObject params, JSCallback successCallback) {
        Log.e("TEST98", "aliPay:" + params.toJSONString());

        activity = (Activity) mWXSDKInstance.getContext();
        this.successCallback = successCallback;

        // RxJava 2 rejects null items, so a missing "sign" ends the stream in the error handler,
        // which reports "fail".
        Flowable.fromCallable(() -> params.getString("sign"))
                .subscribeOn(Schedulers.newThread())
                .map(orderInfo -> {
                    if (orderInfo == null) {
                        return null;
                    } else {
                        // payV2 blocks until the payment UI finishes, which is why it runs on a
                        // new thread rather than the main thread.
                        PayTask alipay = new PayTask(activity);
                        return alipay.payV2(orderInfo, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only resultStatus "9000" is reported as success; "8000" and every other
                    // status report "fail".
                    if (result == null) {
                        return;
                    }
                    //结果
                    PayResult payResult = new PayResult(result);
                    //支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    //同步返回的结果必须放置到服务端进行验证
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        successCallback.invoke("success");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        successCallback.invoke("fail");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        successCallback.invoke("fail");
                    }
                }, error -> successCallback.invoke("fail"));
    }

    @JSMethod
    public void wxPay(JSONObject params, JSCallback successCallback) {
        Log.e("TEST98", "wxPay:" + params.toJSONString());

        activity = (Activity) mWXSDKInstance.getContext();
        this.successCallback = successCallback;

        // The action string must match the broadcast that delivers the WeChat result for the
        // receiver to catch it.
        IntentFilter filter = new IntentFilter("com.evlador.service.wxpay");
        // A page's later payment replaces the receiver of its earlier one
        if (wxPayBroadcastReceiver != null) activity.unregisterReceiver(wxPayBroadcastReceiver);
        wxPayBroadcastReceiver = new WXPayBroadcastReceiver();
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(wxPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(wxPayBroadcastReceiver, filter);
        }

        PayReq request = new PayReq();
        request.appId = params.getString("appid");
        request.partnerId = params.getString("partnerid");
        request.prepayId = params.getString("prepayid");
        request.packageValue = params.getString("package");
        request.nonceStr = params.getString("noncestr");
        // The timestamp comes in as a number and is sent as its decimal string, for example
        // 1700000000 becomes "1700000000".
        request.timeStamp = String.valueOf(params.getInteger("timestamp"));
        request.sign = params.getString("sign");

        // Without WeChat installed, only a toast is shown and no callback fires.
        if (MyApplication.Companion.getInstance().getApi().isWXAppInstalled()) {
            MyApplication.Companion.getInstance().getApi().sendReq(request);
        } else {
            Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Unregistering when the host activity is destroyed keeps the receiver from outliving the
        // activity it was registered on.
        if (activity != null && wxPayBroadcastReceiver != null) {
            activity.unregisterReceiver(wxPayBroadcastReceiver);
        }
        super.onActivityDestroy();
    }

    class WXPayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "result" extra other than "success", including none, is reported as "fail".
            if ("success".equals(intent.getStringExtra("result"))) {
                successCallback.invoke("success");
            } else {
                successCallback.invoke("fail");
            }
        }
    }

}
