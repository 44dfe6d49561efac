/*
 * Lets the user pick a start date and an end date on one shared wheel in a bottom dialog, and
 * returns them as one "start--end" string. Two header tabs choose which date the wheel writes:
 * startFlag is true for the start tab. Every wheel move rebuilds year-month-day from the moved
 * wheel plus the other two wheels' current values, then writes it to startDate or endDate and to
 * that tab's text. Dates are set only by wheel moves, so OK shows a toast until both have been
 * set, then dismisses the dialog and calls the listener.
 */
package com.evlador.service.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.feiyu.library.witget.dialog.BaseBottomDialog;
import com.luck.picture.lib.tools.ToastUtils;
import com.evlador.service.R;

import java.util.Calendar;

public class DatePickerDialog extends BaseBottomDialog {
    TextView date_ok_tv, date_cancel_tv, date_start_tv, date_end_tv;
    View start_line, end_line;
    /**
     * True while the start tab is active. The wheel listener reads only this flag and writes to
     * the end date whenever it is false.
     */
    boolean startFlag = false;
    boolean endFlag = false;
    private DatePickerlistener datePickerlistener;
    /**
     * Each stays null until the wheel first moves with its tab active. The wheel does not reset on
     * a tab switch, so the end date is built from wherever the wheel was left for the start date.
     */
    String startDate, endDate;
    private Activity act;
    private DatePicker datePicker;
    private FrameLayout datePickerFL;
    private View inflate;

    public DatePickerDialog(Activity ctx) {
        super(ctx);
        this.act = ctx;
    }

    @Override
    public void initDialogLogic() {
        init();
    }

    @Override
    protected View onCreateView() {
        inflate = View.inflate(act, R.layout.date_head_layout, null);
        return inflate;
    }

    private void init() {
        Calendar c = Calendar.getInstance();
        datePicker = new DatePicker(act, 0);
        datePicker.setUseWeight(true);
        datePicker.setLabelTextColor(act.getResources().getColor(R.color.black));
        datePicker.setTextColor(act.getResources().getColor(R.color.black));
        datePicker.setDividerColor(act.getResources().getColor(R.color.bg_gray));
        datePicker.setTopLineVisible(false);
        // Dates run from 1 Jan 2015 to today, with today preselected. Calendar months are 0-based,
        // so 1 is added to match the 1 to 12 months passed here.
        datePicker.setRangeStart(2015, 1, 1);
        datePicker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        datePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        date_ok_tv = inflate.findViewById(R.id.date_ok_tv);
        datePickerFL = inflate.findViewById(R.id.date_pick_fl);
        date_cancel_tv = inflate.findViewById(R.id.date_cancel_tv);
        date_start_tv = inflate.findViewById(R.id.tv_tclBeginTime);
        date_end_tv = inflate.findViewById(R.id.tv_tclEndTime);
        start_line = inflate.findViewById(R.id.start_line);
        end_line = inflate.findViewById(R.id.end_line);
        // The start tab opens active, with its underline shown, its text in theme blue and
        // startFlag true.
        start_line.setVisibility(View.VISIBLE);
        end_line.setVisibility(View.INVISIBLE);
        startFlag = true;
        datePickerFL.addView(datePicker.getContentView());
        date_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dates must have been set by moving the wheel; otherwise a toast asks for
                // them and the dialog stays open.
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtils.s(act, "请选择起始时间");
                    return;
                }
                dismiss();
                // The listener is called without a null check, so it must be set before OK is
                // tapped; it receives startDate and endDate joined by "--".
                datePickerlistener.datePicker(startDate + "--" + endDate);
            }
        });
        date_start_tv.setTextColor(act.getResources().getColor(R.color.theme_blue));
        date_start_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs changes only the flags, the underlines and the text colors;
                // neither the dates nor the wheel change.
                startFlag = true;
                endFlag = false;
                start_line.setVisibility(View.VISIBLE);
                end_line.setVisibility(View.INVISIBLE);
                date_start_tv.setTextColor(act.getResources().getColor(R.color.theme_blue));
                date_end_tv.setTextColor(act.getResources().getColor(R.color.gray1));
            }
        });
        date_end_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFlag = false;
                endFlag = true;
                start_line.setVisibility(View.INVISIBLE);
                end_line.setVisibility(View.VISIBLE);
                date_start_tv.setTextColor(act.getResources().getColor(R.color.gray1));
                date_end_tv.setTextColor(act.getResources().getColor(R.color.theme_blue));
            }
        });
        date_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // year is the new wheel value, and month and day come from the picker's current
                // selection. Each part is the string the picker reports, joined with "-".
                if (startFlag) {
                    // '-' is a char added to a String, so it is appended as text.
                    startDate = year + '-' + datePicker.getSelectedMonth() + '-' + datePicker.getSelectedDay();
                    date_start_tv.setText(startDate);
                } else {
                    endDate = year + '-' + datePicker.getSelectedMonth() + '-' + datePicker.getSelectedDay();
                    date_end_tv.setText(endDate);
                }
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                if (startFlag) {
                    startDate = datePicker.getSelectedYear() + "-" + month + "-" + datePicker.getSelectedDay();
                    date_start_tv.setText(startDate);
                } else {
                    endDate = datePicker.getSelectedYear() + "-" + month + "-" + datePicker.getSelectedDay();
                    date_end_tv.setText(endDate);
                }
            }

            @Override
            public void onDayWheeled(int index, String day) {
                if (startFlag) {
                    startDate = datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + day;
                    date_start_tv.setText(startDate);
                } else {
                    endDate = datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + day;
                    date_end_tv.setText(endDate);
                }
            }
        });
    }

    public void setDatePickerlistener(DatePickerlistener datePickerlistener) {
        this.datePickerlistener = datePickerlistener;
    }

    public interface DatePickerlistener {
        void datePicker(String selectTime);
    }
}
