/*
 * Stand-in for the dialogs of com.feiyu.library (no public artifact): a list of actions under a
 * title, reporting the tapped one.
 */
package com.feiyu.library.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.feiyu.library.witget.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final TextView title;
    private final ListView list;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setPadding(32, 24, 32, 24);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }

    public ActionSheetDialog title(String text) {
        title.setText(text);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        list.setOnItemClickListener(listener::onOperItemClick);
    }
}
