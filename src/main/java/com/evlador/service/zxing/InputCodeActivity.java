/*
 * Twelve-cell keypad screen for typing a code by hand. numIndex is the cursor that all click
 * handlers share: a digit key writes into both codeNumArrs and the matching TextView and then
 * advances the cursor, while delete and clearData move it back. Tapping a cell moves the cursor
 * there, or to the first blank cell before it. Writing a digit into the last cell joins the cells
 * and acts on the "type" extra. For "main" the code is looked up on the server and a Weex page
 * opens. For "once" the code is returned as the activity result. For "series" a scanBack global
 * event is fired on the Weex model held in CustomScan.hashMap.
 */
package com.evlador.service.zxing;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.feiyu.library.util.StringUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.ixrotra.baselibrary.base.BaseActivity;
import com.ixrotra.baselibrary.entity.CodeInfo;
import com.ixrotra.baselibrary.net.BaseResponse;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.net.exception.ApiException;
import com.ixrotra.baselibrary.utils.AppManager;
import com.ixrotra.baselibrary.utils.StatusBarUtil;
import com.evlador.service.R;
import com.evlador.service.ui.activity.WeexPageActivity;
import com.evlador.service.utils.ExceptionHandle;
import com.evlador.service.weex.WeexPageModel;
import com.evlador.service.weex.WeexPageParams;
import com.evlador.service.weex.module.CustomScan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    /**
     * One TextView per cell, bound in initView so that the array index is the cell's position.
     */
    private TextView[] numTxArrs = new TextView[12];
    /**
     * Digits typed so far, one per cell, kept in step with numTxArrs. A cell is null until typed
     * and is "" after a delete.
     */
    private String[] codeNumArrs = new String[12];
    /**
     * Button i writes digit i; onClick keeps this mapping.
     */
    private Button[] keyBoards = new Button[10];
    private LinearLayout keyBoardDelete;
    /**
     * Cursor into both arrays, from 0 to 11, starting at 0. Only setInputNum moves it forward, and
     * it stops at 11.
     */
    private int numIndex;

    /**
     * Views are bound in id order so that numTxArrs[i] is cell i and keyBoards[i] is digit i.
     * Every view uses this activity as its listener, and onClick sorts the clicks by id.
     */
    @Override
    public void initView() {
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#000000"));
        backImg = findViewById(R.id.codeInputUI_backImg);
        numTxArrs[0] = findViewById(R.id.codeInputUI_numTx01);
        numTxArrs[1] = findViewById(R.id.codeInputUI_numTx02);
        numTxArrs[2] = findViewById(R.id.codeInputUI_numTx03);
        numTxArrs[3] = findViewById(R.id.codeInputUI_numTx04);
        numTxArrs[4] = findViewById(R.id.codeInputUI_numTx05);
        numTxArrs[5] = findViewById(R.id.codeInputUI_numTx06);
        numTxArrs[6] = findViewById(R.id.codeInputUI_numTx07);
        numTxArrs[7] = findViewById(R.id.codeInputUI_numTx08);
        numTxArrs[8] = findViewById(R.id.codeInputUI_numTx09);
        numTxArrs[9] = findViewById(R.id.codeInputUI_numTx10);
        numTxArrs[10] = findViewById(R.id.codeInputUI_numTx11);
        numTxArrs[11] = findViewById(R.id.codeInputUI_numTx12);
        keyBoards[0] = findViewById(R.id.codeInputUI_keyboard00);
        keyBoards[1] = findViewById(R.id.codeInputUI_keyboard01);
        keyBoards[2] = findViewById(R.id.codeInputUI_keyboard02);
        keyBoards[3] = findViewById(R.id.codeInputUI_keyboard03);
        keyBoards[4] = findViewById(R.id.codeInputUI_keyboard04);
        keyBoards[5] = findViewById(R.id.codeInputUI_keyboard05);
        keyBoards[6] = findViewById(R.id.codeInputUI_keyboard06);
        keyBoards[7] = findViewById(R.id.codeInputUI_keyboard07);
        keyBoards[8] = findViewById(R.id.codeInputUI_keyboard08);
        keyBoards[9] = findViewById(R.id.codeInputUI_keyboard09);
        keyBoardDelete = findViewById(R.id.codeInputUI_keyboardDelete);

        backImg.setOnClickListener(this);
        for (int i = 0; i < numTxArrs.length; i++) {
            numTxArrs[i].setOnClickListener(this);
        }
        for (int i = 0; i < keyBoards.length; i++) {
            keyBoards[i].setOnClickListener(this);
        }
        keyBoardDelete.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    public void initData() {

    }

    /**
     * Maps each cell id to its index and each key id to its digit. Any id not listed is ignored.
     */
    @Override
    public void onClick(View view) {
        int click_id = view.getId();
        if (click_id == R.id.codeInputUI_backImg) {
            finish();
        } else if (click_id == R.id.codeInputUI_numTx01) {
            checkInputNumber(0);
        } else if (click_id == R.id.codeInputUI_numTx02) {
            checkInputNumber(1);
        } else if (click_id == R.id.codeInputUI_numTx03) {
            checkInputNumber(2);
        } else if (click_id == R.id.codeInputUI_numTx04) {
            checkInputNumber(3);
        } else if (click_id == R.id.codeInputUI_numTx05) {
            checkInputNumber(4);
        } else if (click_id == R.id.codeInputUI_numTx06) {
            checkInputNumber(5);
        } else if (click_id == R.id.codeInputUI_numTx07) {
            checkInputNumber(6);
        } else if (click_id == R.id.codeInputUI_numTx08) {
            checkInputNumber(7);
        } else if (click_id == R.id.codeInputUI_numTx09) {
            checkInputNumber(8);
        } else if (click_id == R.id.codeInputUI_numTx10) {
            checkInputNumber(9);
        } else if (click_id == R.id.codeInputUI_numTx11) {
            checkInputNumber(10);
        } else if (click_id == R.id.codeInputUI_numTx12) {
            checkInputNumber(11);
        } else if (click_id == R.id.codeInputUI_keyboard00) {
            setInputNum(0);
        } else if (click_id == R.id.codeInputUI_keyboard01) {
            setInputNum(1);
        } else if (click_id == R.id.codeInputUI_keyboard02) {
            setInputNum(2);
        } else if (click_id == R.id.codeInputUI_keyboard03) {
            setInputNum(3);
        } else if (click_id == R.id.codeInputUI_keyboard04) {
            setInputNum(4);
        } else if (click_id == R.id.codeInputUI_keyboard05) {
            setInputNum(5);
        } else if (click_id == R.id.codeInputUI_keyboard06) {
            setInputNum(6);
        } else if (click_id == R.id.codeInputUI_keyboard07) {
            setInputNum(7);
        } else if (click_id == R.id.codeInputUI_keyboard08) {
            setInputNum(8);
        } else if (click_id == R.id.codeInputUI_keyboard09) {
            setInputNum(9);
        } else if (click_id == R.id.codeInputUI_keyboardDelete) {

            // If the cursor cell holds a digit, that digit is cleared and the cursor stays put.
            // Otherwise the cursor steps back one cell and clears it. Example: cells 0–2 are
            // filled and the cursor is on blank cell 3, so delete clears cell 2 and moves the
            // cursor to 2. On a blank cell 0 nothing changes.
            if (!StringUtils.isEmpty(codeNumArrs[numIndex])) {
                numTxArrs[numIndex].setText("");
                codeNumArrs[numIndex] = "";
            } else {
                if (numIndex != 0) {
                    numTxArrs[numIndex - 1].setText("");
                    codeNumArrs[numIndex - 1] = "";
                    numIndex--;
                }
            }

            // Restyles the cells because the cursor may have moved.
            setInputColor();
        }

    }

    // 清除所有输入框的数值
    private void clearData() {
        // Runs the delete step twelve times. It is called after a failed lookup, when the last
        // digit has left the cursor on cell 11. The first pass clears cell 11, and each later pass
        // steps back and clears one cell. The twelfth pass therefore clears cell 0 and leaves the
        // cursor there.
        for (int i = 0; i < 12; i++) {

            if (!StringUtils.isEmpty(codeNumArrs[numIndex])) {
                numTxArrs[numIndex].setText("");
                codeNumArrs[numIndex] = "";
            } else {
                if (numIndex != 0) {
                    numTxArrs[numIndex - 1].setText("");
                    codeNumArrs[numIndex - 1] = "";
                    numIndex--;
                }
            }
            setInputColor();
        }
    }

    // 点击的格子之前若有空格，则选中第一个空格
    private void checkInputNumber(int checkIndex) {

        // Stays -1 when every cell before the tapped one is filled. Example: cells 0 and 1 are
        // filled and cell 2 is blank; tapping cell 5 moves the cursor to 2. The tapped cell itself
        // may be blank or filled.
        int firstEmpty = -1;
        for (int i = 0; i < checkIndex; i++) {
            if (StringUtils.isEmpty(codeNumArrs[i])) {
                firstEmpty = i;
                break;
            }
        }

        if (firstEmpty == -1) {
            numIndex = checkIndex;
        } else {
            numIndex = firstEmpty;
        }
        setInputColor();

    }

    // 设置当前编辑框样式
    private void setInputColor() {

        // Only the cursor cell gets the selected background, so this must run after every change
        // to numIndex.
        for (int i = 0; i < numTxArrs.length; i++) {
            if (i == numIndex) {
                numTxArrs[i].setBackgroundResource(R.mipmap.qrcode_num_selected);
            } else {
                numTxArrs[i].setBackgroundResource(R.mipmap.qrcode_num_normal);
            }
        }
    }

    private void setInputNum(int num) {

        // Overwrites whatever the cursor cell held, so a retyped cell replaces its digit.
        numTxArrs[numIndex].setText(num + "");
        codeNumArrs[numIndex] = num + "";
        // Before the last cell the cursor advances. A digit written into cell 11 starts submission
        // instead, and the cursor stays on 11.
        if (numIndex < numTxArrs.length - 1) {
            numIndex++;
            setInputColor();
        } else {

            // Joins the twelve cells in order into the code string.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < codeNumArrs.length; i++) {
                sb.append(codeNumArrs[i]);
            }

            final String result = sb.toString();
            if (!StringUtils.isEmpty(result)) {

                // The type is passed on by ScanActivity when it opens this screen.
                final String type = getIntent().getStringExtra("type");
                if (type.equals("main")) {

                    RetrofitManager.INSTANCE.getService().getCodeInfo(result)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponse<CodeInfo>>() {
                                @Override
                                public void accept(BaseResponse<CodeInfo> data) throws Exception {
                                    WeexPageParams params = new WeexPageParams();
                                    // The page address is the fixed Weex host joined to the path
                                    // that the server returns for this code.
                                    params.setUrl("https://weex-service.example/" + data.getData().getUrl());
                                    params.setTitle(data.getData().getPage_attributes().getTitle());
                                    params.setName(data.getData().getPage_attributes().getName());

                                    // Serialising the server's params and parsing them back yields
                                    // a JSONObject that can be changed, so the typed code can be
                                    // added under "qrcode".
                                    JSONObject object = JSON.parseObject(JSON.toJSONString(data.getData().getParams()));
                                    object.put("qrcode", result);
                                    params.setQuery(object);

                                    Intent intent = new Intent(InputCodeActivity.this, WeexPageActivity.class);
                                    intent.putExtra("params", params);
                                    startActivity(intent);

                                    // Closes the scanner beneath this screen as well, so neither
                                    // screen stays under the new Weex page.
                                    AppManager.Companion.getInstance().finishActivity(ScanActivity.class);
                                    finish();
                                }
                            }, throwable -> {
                                // On any error the digits are cleared for a fresh entry, with the
                                // reason shown.
                                if (throwable instanceof ApiException) {
                                    // Server errors show their message followed by the error code.
                                    ToastUtils.s(InputCodeActivity.this, throwable.getMessage() + " : " + ((ApiException) throwable).getCode());
                                    clearData();
                                } else if (throwable instanceof IOException) {
                                    ToastUtils.s(InputCodeActivity.this, "请检查网络连接");
                                    clearData();
                                } else {
                                    ToastUtils.s(InputCodeActivity.this, ExceptionHandle.INSTANCE.handleException(throwable));
                                    clearData();
                                }
                            });

                } else if (type.equals("once")) {

                    // Returns the code to ScanActivity, whose onActivityResult for request 101
                    // passes it on unchanged to its own caller and then finishes.
                    Intent intent = new Intent();
                    intent.putExtra("code", result);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (type.equals("series")) {

                    // ScanActivity.onDestroy sets CustomScan.hashMap to null. This lookup
                    // therefore needs the scanner still alive, and the scanner is closed only
                    // after the event is fired.
                    WeexPageModel model = CustomScan.hashMap.get("obj");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("QrCode", result);

                    model.getInstance().fireGlobalEventCallback("scanBack", map);

                    AppManager.Companion.getInstance().finishActivity(ScanActivity.class);
                    finish();
                }
            }
        }
    }
}
