/*
 * Opens the QR scanner in one of two modes and returns scanned codes to the Weex page. In "once"
 * mode the scanner is started for a result, and onActivityResult passes the code to the saved
 * success callback. In "series" mode the calling instance is stored in the static map, so code
 * outside this module can reach the page.
 */
package com.evlador.service.weex.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evlador.service.weex.WeexPageModel;
import com.evlador.service.zxing.ScanActivity;

import java.util.HashMap;

public class CustomScan extends WXModule {

    private Activity            activity;

    private JSCallback          success;

    private JSCallback          failure;

    /**
     * Shared by all module instances: each series scan replaces it with a new map whose only
     * entry, key "obj", holds the calling instance.
     */
    public static HashMap<String,WeexPageModel> hashMap;
    /**
     * 打开扫描界面
     */
    @JSMethod
    public void openScan(JSONObject param, JSCallback success, JSCallback failure) {
        this.success = success;
        this.failure = failure;
        this.activity = (Activity) mWXSDKInstance.getContext();
        Intent toCaptureIntent = new Intent(activity, ScanActivity.class);

        // Any type other than "series", including a missing one, falls through to single-scan
        // mode.
        if("series".equals(param.getString("type"))){
            toCaptureIntent.putExtra("type","series");
            hashMap=new HashMap<>();
            WeexPageModel pageModel=new WeexPageModel();
            pageModel.instance=mWXSDKInstance;
            hashMap.put("obj",pageModel);
            activity.startActivity(toCaptureIntent);

        }else{
            toCaptureIntent.putExtra("type","once");
            // Request code 18 links this launch to the check in onActivityResult.
            activity.startActivityForResult(toCaptureIntent, 18);
        }




    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 18 is handled, and its "code" extra goes to the success
        // callback from the latest openScan call.
        if(requestCode == 18 && resultCode == Activity.RESULT_OK){
            String code = data.getStringExtra("code");
            success.invoke(code);
        }
    }
}
