/*
 * Stand-in for the dialogs of com.feiyu.library (no public artifact).
 */
package com.feiyu.library.witget.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
