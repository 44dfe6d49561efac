/*
 * Builds the password entry in code as a centred vertical column: title, a masked digits-only
 * field of six, a progress bar, a state line and the forgot link. The views are public final
 * fields, so PayDialog sets their text, listens to the field and toggles the progress bar
 * directly.
 */
package com.evlador.service.widgets.paydialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pay-password entry of PayDialog: the title, six digits, the state line, "忘记密码", and
 * progress, shown while the password is being checked.
 */
public class PayPassView extends LinearLayout {
    /**
     * Both the field's length filter and PayDialog's completion check use this value.
     */
    public static final int LENGTH = 6;
    public final TextView title;
    public final EditText password;
    public final TextView state;
    public final TextView forget;
    public final ProgressBar progress;

    public PayPassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setPadding(48, 32, 48, 32);
        title = new TextView(context);
        password = new EditText(context);
        password.setHint("请输入支付密码");
        // Number keyboard with masked characters.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Characters past the sixth are dropped, pasted text included.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        password.setGravity(Gravity.CENTER);
        state = new TextView(context);
        // Red, the error colour, by default; PayDialog recolours it on success.
        state.setTextColor(Color.RED);
        forget = new TextView(context);
        forget.setText("忘记密码？");
        forget.setPadding(0, 24, 0, 0);
        progress = new ProgressBar(context);
        // Hidden until PayDialog starts a check.
        progress.setVisibility(View.GONE);
        addView(title);
        addView(password, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(progress);
        addView(state);
        addView(forget);
    }
}
