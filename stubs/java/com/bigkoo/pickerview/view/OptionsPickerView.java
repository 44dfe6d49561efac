/*
 * Stand-in for Android-PickerView (not served by the registries here): a dialog with up to three
 * linked wheels (NumberPicker) and cancel/confirm; confirm reports the chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        // Always a Dialog here, whatever isDialog was given. Android-PickerView builds a dialog
        // only in dialog mode and otherwise adds the picker to the activity's window.
        dialog = new Dialog(options.context);
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(options.context);
        bar.addView(button("取消", options.cancelColor, v -> dialog.dismiss()));
        TextView title = new TextView(options.context);
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", options.submitColor, v -> {
            dialog.dismiss();
            options.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        }));
        container.addView(bar);
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, old, index) -> refresh(1));
        wheels[1].setOnValueChangedListener((p, old, index) -> refresh(2));
        container.addView(row);
        FrameLayout root = new FrameLayout(options.context);
        root.addView(container);
        dialog.setContentView(root);
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView b = new TextView(options.context);
        b.setText(text);
        b.setTextColor(color);
        b.setPadding(32, 24, 32, 24);
        b.setOnClickListener(listener);
        return b;
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1);
        refresh(1);
    }

    /** Fills the wheels after the given one from the choice made on it. */
    private void refresh(int level) {
        int first = wheels[0].getValue();
        if (level == 1) fill(wheels[1], options2 == null || options2.size() <= first ? null : options2.get(first));
        int second = wheels[1].getValue();
        fill(wheels[2], options3 == null || options3.size() <= first || options3.get(first).size() <= second
                ? null : options3.get(first).get(second));
    }

    private void fill(NumberPicker wheel, List<?> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(0);
        wheel.setValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(wheel == wheels[0] ? View.VISIBLE : View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Never null in this stub. In Android-PickerView it is null unless dialog mode was chosen on
     * the builder.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
