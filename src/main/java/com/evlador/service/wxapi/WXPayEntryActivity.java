/*
 * Receives the callback intent that the WeChat SDK sends back to the app after a payment and turns
 * it into in-app notifications. onCreate and onNewIntent both hand the intent to the app-wide API
 * object's handleIntent with this activity as the handler, and the SDK answers through onReq or
 * onResp. onResp acts only on pay responses: it posts an EventBus message, sends a package-scoped
 * broadcast and then finishes.
 */
package com.evlador.service.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ixrotra.baselibrary.event.MessageType;
import com.ixrotra.baselibrary.event.MyEventMessage;
import com.evlador.service.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.Companion.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent returns this redelivered one and not
        // the intent that first started the activity.
        setIntent(intent);
        MyApplication.Companion.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types return without finishing. The broadcast carries only two
        // values: any code other than ERR_OK, including a user cancel, is sent as fail.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // Paid, failed and cancelled post "success", "failure" and "cancel". Any other code
            // posts nothing, but the activity still finishes.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new MyEventMessage<>("success", MessageType.PAY_NOTIFY));
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                EventBus.getDefault().post(new MyEventMessage<>("failure", MessageType.PAY_NOTIFY));
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new MyEventMessage<>("cancel", MessageType.PAY_NOTIFY));
            }
            // The Weex pay module waits for the result as this broadcast.
            sendBroadcast(new Intent("com.evlador.service.wxpay").setPackage(getPackageName())
                    .putExtra("result", baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : "fail"));

            finish();
        }
    }
}
