/*
 * Shows and hides a loading dialog for a Weex page, creating it on the first show with the
 * CustomDialog style and reusing it after that.
 */
package com.evlador.service.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ixrotra.baselibrary.widgets.LoadingDialog;
import com.evlador.service.R;

public class CustomLoading extends WXModule {
    private LoadingDialog loadingDialog;

    @JSMethod
    public void show(String fontScale) {
        // One dialog per page, so close hides it however often show was called
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mWXSDKInstance.getContext(), R.style.CustomDialog);
        }
        loadingDialog.show();
    }

    @JSMethod
    public void close(){
        // A close before any show does nothing.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }
}
