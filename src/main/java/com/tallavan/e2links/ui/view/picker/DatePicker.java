/*
 * Builds a date dialog from three NumberPicker wheels made by OptionPicker, laid out side by side.
 * Year and month changes call updateDays, which caps the day wheel at that month's length. On OK
 * the listener receives the year unpadded and the month and day padded to two digits. The
 * constructor builds everything once; setRange and setSelectedItem can adjust the wheels before
 * show.
 */
package com.tallavan.e2links.ui.view.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with year, month and day wheels; OK reports the date as "yyyy", "MM", "dd".
 * Years default to the last 100 up to this one.
 */
public class DatePicker {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final AlertDialog dialog;
    private OnYearMonthDayPickListener onDatePickListener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Context context) {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = OptionPicker.newPicker(context, nowYear - 100, nowYear);
        // Starts on the current year, the top of the default range.
        yearPicker.setValue(nowYear);
        monthPicker = OptionPicker.newPicker(context, 1, 12);
        dayPicker = OptionPicker.newPicker(context, 1, 31);
        // Shown as two digits on the wheels: 3 appears as "03".
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        };
        monthPicker.setFormatter(twoDigits);
        dayPicker.setFormatter(twoDigits);
        // Only year and month change a month's length, so the day wheel gets no listener.
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);
        // Caps the days for the starting month before the first show.
        updateDays();

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(yearPicker);
        row.addView(monthPicker);
        row.addView(dayPicker);
        dialog = OptionPicker.newDialog(context, row, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Month and day are padded the same way as the wheels show them: 2024, 3, 5
                // arrives as "2024", "03", "05".
                if (onDatePickListener != null) {
                    onDatePickListener.onDatePicked(String.valueOf(yearPicker.getValue()),
                            twoDigits(monthPicker.getValue()), twoDigits(dayPicker.getValue()));
                }
            }
        });
    }

    /**
     * updateDays runs again because the selected year may change with the new range.
     */
    public void setRange(int startYear, int endYear) {
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        updateDays();
    }

    /**
     * The order matters. Year and month are set and the day maximum recomputed before the day is
     * set. Otherwise a cap left from an earlier month could clamp it: (2024, 2, 29) would become
     * 28 if the cap still came from February 2023.
     */
    public void setSelectedItem(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDays();
        dayPicker.setValue(day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Limits the day wheel to the days of the picked month.
     */
    private void updateDays() {
        // clear() drops the current time's fields, and day 1 is always valid, so set never rolls
        // into the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, hence the minus one.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // For example, February 2024 gives 29 and February 2023 gives 28. Lowering the maximum
        // pulls a higher selected day down to it.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static String twoDigits(int value) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d", value);
    }
}
