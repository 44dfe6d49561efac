/*
 * Stand-in for the dialogs of com.feiyu.library (no public artifact): an alert with an optional
 * title, a content text and one or two buttons, each calling its listener.
 */
package com.feiyu.library.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feiyu.library.witget.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final TextView title, content;
    private final TextView[] buttons = new TextView[2];
    private final OnBtnClickL[] listeners = new OnBtnClickL[2];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = text(context, "温馨提示");
        content = text(context, "");
        root.addView(title);
        root.addView(content);
        LinearLayout row = new LinearLayout(context);
        String[] names = {"取消", "确定"};
        for (int i = 0; i < 2; i++) {
            final int index = i;
            buttons[i] = text(context, names[i]);
            buttons[i].setOnClickListener(v -> {
                if (listeners[index] != null) listeners[index].onBtnClick();
                else dismiss();
            });
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setPadding(32, 32, 32, 32);
        return t;
    }

    public NormalDialog contentGravity(int gravity) {
        content.setGravity(gravity);
        return this;
    }

    public NormalDialog style(int style) {
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 2; i++) buttons[i].setTextColor(colors[i]);
        return this;
    }

    /** One button: only the first, with the first listener. */
    public NormalDialog btnNum(int num) {
        buttons[1].setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog title(String text) {
        title.setText(text);
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < 2; i++) buttons[i].setText(texts[i]);
        return this;
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < 2; i++) this.listeners[i] = listeners[i];
    }
}
