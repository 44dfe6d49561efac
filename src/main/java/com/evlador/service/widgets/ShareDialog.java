/*
 * Shows a bottom sheet with four share targets in one row and a cancel line below, all built in
 * code. A target tap reports its type to the listener given through setClicklistener; cancel calls
 * doClose. Neither tap dismisses the dialog here, so the listener decides what follows.
 */
package com.evlador.service.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share targets: QQ (1), QQ空间 (2), 微信 (3) and 朋友圈 (4), and a cancel.
 */
public class ShareDialog extends Dialog {
    public interface ClickListenerInterface {
        void doShare(int type);

        void doClose();
    }

    private ClickListenerInterface clickListenerInterface;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout targets = new LinearLayout(context);
        String[] names = {"QQ", "QQ空间", "微信", "朋友圈"};
        for (int i = 0; i < names.length; i++) {
            // The type is the index plus one, so QQ is 1 and 朋友圈 is 4; the lambda captures this
            // final copy.
            final int type = i + 1;
            // The listener is read at tap time, so it must be set before the first tap; zero width
            // with weight 1 gives four equal columns.
            targets.addView(item(context, names[i], () -> clickListenerInterface.doShare(type)),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(targets);
        root.addView(item(context, "取消", () -> clickListenerInterface.doClose()));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Anchors the window to the bottom of the screen at full width and only as tall as its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(Context context, String text, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(16, 40, 16, 40);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
