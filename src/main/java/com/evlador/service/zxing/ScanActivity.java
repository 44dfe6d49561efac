/*
 * Camera QR scanner screen built on ZXingView, with a flashlight toggle, manual entry and decoding
 * of a picked gallery image. Each decode reported to onScanQRCodeSuccess vibrates and goes to
 * getScanResult, where the isScan flag lets only one result be handled at a time. The "type" extra
 * chooses one of three modes, the same ones InputCodeActivity uses. "main" looks the code up on
 * the server and opens a Weex page. "once" returns the code to the caller. "series" fires a
 * scanBack event and keeps scanning. onDestroy releases the scanner view, clears
 * CustomScan.hashMap and drops any lookup still in flight.
 */
package com.evlador.service.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.feiyu.library.Common;
import com.feiyu.library.util.KFileUitl;
import com.feiyu.library.util.StringUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.ixrotra.baselibrary.base.BaseActivity;
import com.ixrotra.baselibrary.entity.CodeInfo;
import com.ixrotra.baselibrary.net.BaseResponse;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.net.exception.ApiException;
import com.ixrotra.baselibrary.utils.StatusBarUtil;
import com.evlador.service.R;
import com.evlador.service.ui.activity.WeexPageActivity;
import com.evlador.service.utils.ExceptionHandle;
import com.evlador.service.weex.WeexPageModel;
import com.evlador.service.weex.WeexPageParams;
import com.evlador.service.weex.module.CustomScan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private ImageView backImg;
    private TextView lightPowerBtn;
    private TextView inputCodeBtn;
    private ZXingView mZXingView;
    /**
     * Tracks whether the flashlight is on; only the flashlight button toggles it.
     */
    private boolean lightOn;
    private String orderID;
    private TextView tv_select_phone;
    /**
     * Request code for the gallery picker. Manual entry uses the literal 101, and onActivityResult
     * tells the two apart.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    public static final int SCAN_FINISH_CODE = 266;
    private Context context = ScanActivity.this;
    /**
     * Gate for getScanResult: true while a new decode may be acted on.
     */
    private boolean isScan = true;
    /** The code lookup in flight, dropped when the scanner closes. */
    private Disposable codeLookup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#000000"));
        orderID = getIntent().getStringExtra("orderID");
        tv_select_phone = findViewById(R.id.tv_select_phone);
        backImg = findViewById(R.id.scanUI_backImg);
        lightPowerBtn = findViewById(R.id.scanUI_lightPowerBtn);
        inputCodeBtn = findViewById(R.id.scanUI_inputCodeBtn);
        mZXingView = findViewById(R.id.scanUI_zXingView);

        backImg.setOnClickListener(this);
        lightPowerBtn.setOnClickListener(this);
        inputCodeBtn.setOnClickListener(this);
        tv_select_phone.setOnClickListener(this);
        mZXingView.setDelegate(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initData() {

    }

    /**
     * Spotting starts on every resume, paired with stopCamera in onStop, so the camera restarts
     * after returning from manual entry or the gallery.
     */
    @Override
    public void onResume() {
        mZXingView.startSpotAndShowRect(); // 开始识别
        super.onResume();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        // Drops the shared Weex model reference that the "series" paths here and in
        // InputCodeActivity read.
        CustomScan.hashMap = null;
        // Disposing stops a late lookup result from opening a page or calling finish on a
        // destroyed activity.
        if (codeLookup != null) codeLookup.dispose();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void onClick(View view) {
        int click_id = view.getId();
        if (click_id == R.id.scanUI_backImg) {
            finish();
        } else if (click_id == R.id.scanUI_lightPowerBtn) {
            // Flips the flag and then sets the flashlight, icon and label to match the new state.
            if (!lightOn) {
                lightOn = true;
                mZXingView.openFlashlight(); // 打开闪光灯
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_scan_on_light);
                lightPowerBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                lightPowerBtn.setText("关闭闪光灯");
            } else {
                lightOn = false;
                mZXingView.closeFlashlight(); // 关闭闪光灯
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_scan_off_light);
                lightPowerBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                lightPowerBtn.setText("打开闪光灯");
            }
        } else if (click_id == R.id.scanUI_inputCodeBtn) {
            Intent intent = new Intent(this, InputCodeActivity.class);
            // Passes the same type on, so a typed code is handled in the same mode as a scanned
            // one.
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivityForResult(intent, 101);
        } else if (click_id == R.id.tv_select_phone) {
            // Opens the image picker; the chosen image comes back in onActivityResult under this
            // request code.
            Common.pickImage(this,REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
        }
    }

    private void getScanResult(final String result) {

        // While the gate is closed, decoded results are dropped.
        if (isScan) {

            if (!StringUtils.isEmpty(result)) {
                // Closed before any work, so further decodes are ignored while a lookup is in
                // flight. An empty result leaves it open; an unknown type leaves it closed.
                isScan = false;

                final String type = getIntent().getStringExtra("type");
                if (type.equals("main")) {

                    codeLookup = RetrofitManager.INSTANCE.getService().getCodeInfo(result)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponse<CodeInfo>>() {
                                @Override
                                public void accept(BaseResponse<CodeInfo> data) throws Exception {
                                    WeexPageParams params = new WeexPageParams();
                                    // bar is set only when the server sends exactly "0". The null
                                    // check comes first, so a missing value leaves the default
                                    // unchanged.
                                    if (data.getData().getPage_attributes().getBar() != null && data.getData().getPage_attributes().getBar().equals("0")){
                                        params.setBar("0");
                                    }
                                    // The page address is the fixed Weex host joined to the
                                    // server's path. The params then go through a JSON round trip
                                    // so that "qrcode" can be added.
                                    params.setUrl("https://weex-service.example/" + data.getData().getUrl());
                                    params.setTitle(data.getData().getPage_attributes().getTitle());
                                    params.setName(data.getData().getPage_attributes().getName());

                                    JSONObject object = JSON.parseObject(JSON.toJSONString(data.getData().getParams()));
                                    object.put("qrcode", result);
                                    params.setQuery(object);

                                    Intent intent = new Intent(ScanActivity.this, WeexPageActivity.class);
                                    intent.putExtra("params", params);
                                    startActivity(intent);

                                    finish();
                                }
                            }, throwable -> {
                                // On any failure spotting restarts and the gate reopens, so the
                                // user can scan again after the toast.
                                mZXingView.startSpot();
                                isScan = true;
                                if (throwable instanceof ApiException) {
                                    ToastUtils.s(ScanActivity.this, throwable.getMessage());
                                } else if (throwable instanceof IOException) {
                                    ToastUtils.s(ScanActivity.this, "请检查网络连接");
                                } else {
                                    ToastUtils.s(ScanActivity.this, ExceptionHandle.INSTANCE.handleException(throwable));
                                }
                            });
                } else if (type.equals("once")) {

                    // The gate reopens here too, although the activity finishes right after
                    // returning the code.
                    mZXingView.startSpot();
                    isScan = true;
                    Intent intent = new Intent();
                    intent.putExtra("code", result);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (type.equals("series")) {

                    // Spotting restarts and the gate reopens at once, so the scanner stays open
                    // and each new decode fires another scanBack event.
                    mZXingView.startSpot();
                    isScan = true;
                    WeexPageModel model = CustomScan.hashMap.get("obj");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("QrCode", result);

                    model.getInstance().fireGlobalEventCallback("scanBack", map);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows the scan frame again whenever a launched screen returns, whatever its result.
        mZXingView.showScanRect();
        // A successful manual entry only happens in "once" mode. Its code is forwarded as this
        // activity's own result.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Converts the picked image's content Uri to a file path and has the scanner decode
            // that file.
            String filePath = KFileUitl.getRealFilePath(this, data.getData());
            mZXingView.decodeQRCode(filePath);
        }
    }



    /**
     * Vibrates on every decode, even when the closed gate makes getScanResult ignore it.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {

        vibrate();
        getScanResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

        ToastUtils.s(this, "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }
}
