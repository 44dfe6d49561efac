/*
 * Runs one pay-password attempt at a time around a PayPassView. The watcher calls Payfinish once
 * the field holds six characters, and uses the progress bar's visibility as the busy mark, so an
 * attempt still being checked is not sent twice. The host answers with setSucc or setError; both
 * hide progress, and setError empties the field so the next six digits start another attempt.
 */
package com.evlador.service.widgets.paydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;

/**
 * Asks for the pay password. Once six digits are in, it shows progress and hands the password to
 * Payfinish; the host then reports setSucc (the dialog calls onSucc) or setError (the message is
 * shown and the password cleared for another try).
 */
public class PayDialog extends Dialog {
    public interface PayInterface {
        void Payfinish(String password);

        void onForget();

        void onSucc();
    }

    /**
     * Public so that the host can reach the inner views directly.
     */
    public final PayPassView payPassView;
    private final PayInterface listener;

    public PayDialog(Context context, String title, PayInterface listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payPassView = new PayPassView(context);
        payPassView.title.setText(title);
        // Only forwarded; the dialog stays open.
        payPassView.forget.setOnClickListener(v -> listener.onForget());
        payPassView.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter caps the input at LENGTH, so this fires on the sixth digit;
                // while progress shows, further edits send nothing.
                if (s.length() == PayPassView.LENGTH && payPassView.progress.getVisibility() != View.VISIBLE) {
                    // Clears the message of the previous attempt.
                    payPassView.state.setText("");
                    payPassView.progress.setVisibility(View.VISIBLE);
                    listener.Payfinish(s.toString());
                }
            }
        });
        setContentView(payPassView);
    }

    public void setSucc() {
        payPassView.progress.setVisibility(View.GONE);
        payPassView.state.setTextColor(Color.rgb(40, 170, 80));
        payPassView.state.setText("支付密码正确");
        // Success is shown before the host hears of it; the dialog does not close itself.
        listener.onSucc();
    }

    public void setError(String msg) {
        payPassView.progress.setVisibility(View.GONE);
        payPassView.state.setTextColor(Color.RED);
        payPassView.state.setText(msg);
        // Clearing runs the watcher again with length 0, which does nothing; progress is already
        // hidden, so the next full entry is sent.
        payPassView.password.setText("");
    }
}
