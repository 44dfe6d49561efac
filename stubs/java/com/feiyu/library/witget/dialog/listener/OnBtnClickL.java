/*
 * Stand-in for the dialogs of com.feiyu.library (no public artifact).
 */
package com.feiyu.library.witget.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
