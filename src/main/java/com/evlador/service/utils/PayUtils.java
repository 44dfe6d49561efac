/*
 * Starts a payment through one of two channels. aliPay runs the Alipay SDK's blocking payV2 call
 * on a new thread and reports the result status on the main thread through the given PayInterface.
 * wxPay copies order fields from a JSON object into a WeChat PayReq and sends it through the
 * application-wide API object. Neither method keeps state between calls.
 */
package com.evlador.service.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evlador.service.MyApplication;
import com.evlador.service.weex.PayResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayUtils {
    /**
     * 支付宝支付
     * @param act
     * @param orderInfo
     */
    public static void aliPay(Activity act,String orderInfo,PayInterface payInterface){
        Log.e("TEST98", "aliPay:"+ orderInfo);
        // payV2 blocks until the user leaves the payment screen, so it runs on its own thread; the
        // callbacks are delivered on the main thread so they can touch the UI.
        Observable
                .just(orderInfo)
                .subscribeOn(Schedulers.newThread())
                .map(s -> {
                    if (s==null) return null;
                    PayTask task = new PayTask(act);
                    Map<String, String> result = task.payV2(s, true);
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data==null) return;
                    PayResult payResult = new PayResult(data);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string 9000 calls onPaySuccess; every other status, 8000
                    // included, ends in onPayFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payInterface.onPaySuccess();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            payInterface.onPayFail();
                        } else {
                            payInterface.onPayFail();
                        }
                    }
                });
    }

    /**
     * 微信支付
     * @param act
     * @param data
     */
    public static void wxPay(Activity act, JSONObject data){
        Log.e("TEST98", "wxPay:"+ data.toJSONString());
        PayReq req = new PayReq();
        req.appId = data.getString("appid");
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        req.packageValue = data.getString("package");
        req.nonceStr = data.getString("noncestr");
        // PayReq takes the timestamp as text, so the integer is converted, e.g. 123456 becomes
        // "123456".
        req.timeStamp= String.valueOf(data.getInteger("timestamp"));
        req.sign = data.getString("sign");
        // The request is sent only when WeChat is installed; otherwise a toast is shown and this
        // method reports nothing else to the caller.
        if(MyApplication.Companion.getInstance().getApi().isWXAppInstalled()){
            //如果安装了微信就发送请求进行支付，否则提示失败
            MyApplication.Companion.getInstance().getApi().sendReq(req);
        }else{
            Toast.makeText(act, "没有安装微信", Toast.LENGTH_SHORT).show();
        }

    }
}
