/*
 * Stand-in for the dialogs of com.feiyu.library (no public artifact): a dialog at the bottom of
 * the screen, full width, whose content the subclass creates (onCreateView) and then wires
 * (initDialogLogic).
 */
package com.feiyu.library.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseBottomDialog extends Dialog {
    protected Context mCtx;

    public BaseBottomDialog(Context context) {
        super(context);
        mCtx = context;
    }

    protected abstract View onCreateView();

    public abstract void initDialogLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initDialogLogic();
    }
}
