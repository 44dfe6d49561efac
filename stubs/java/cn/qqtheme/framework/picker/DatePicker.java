/*
 * Stand-in for WheelPicker's DatePicker (not served by the registries here): year, month and day
 * wheels within a range, reporting each wheel's change and the selected values as two-digit text.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Three NumberPicker wheels share one row; a year or month change resets the day wheel's maximum
 * to that month's length, and each change reaches the listener with a zero-based index.
 */
public class DatePicker {
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final LinearLayout view;
    private final NumberPicker year, month, day;
    private int startYear = 2000, endYear = 2100;
    private OnWheelListener listener;

    /** mode 0: year, month and day. */
    public DatePicker(Activity activity, int mode) {
        view = new LinearLayout(activity);
        year = wheel(activity);
        month = wheel(activity);
        day = wheel(activity);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        year.setOnValueChangedListener((p, o, v) -> {
            updateDays();
            if (listener != null) listener.onYearWheeled(v - startYear, getSelectedYear());
        });
        month.setOnValueChangedListener((p, o, v) -> {
            updateDays();
            if (listener != null) listener.onMonthWheeled(v - 1, getSelectedMonth());
        });
        day.setOnValueChangedListener((p, o, v) -> {
            if (listener != null) listener.onDayWheeled(v - 1, getSelectedDay());
        });
        setRangeStart(startYear, 1, 1);
        setRangeEnd(endYear, 12, 31);
    }

    private NumberPicker wheel(Activity activity) {
        NumberPicker p = new NumberPicker(activity);
        view.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setLabelTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTopLineVisible(boolean visible) {
    }

    /**
     * Month and day are ignored, so only the year is bounded, unlike WheelPicker, which also
     * limits the edge years' months and days.
     */
    public void setRangeStart(int y, int m, int d) {
        startYear = y;
        year.setMinValue(y);
    }

    public void setRangeEnd(int y, int m, int d) {
        endYear = y;
        year.setMaxValue(y);
    }

    public void setSelectedItem(int y, int m, int d) {
        year.setValue(y);
        month.setValue(m);
        updateDays();
        day.setValue(d);
    }

    public View getContentView() {
        return view;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.listener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year.getValue());
    }

    public String getSelectedMonth() {
        return String.format(Locale.ROOT, "%02d", month.getValue());
    }

    public String getSelectedDay() {
        return String.format(Locale.ROOT, "%02d", day.getValue());
    }
}
