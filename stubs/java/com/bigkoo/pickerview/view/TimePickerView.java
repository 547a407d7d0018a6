// Stand-in for the unserved Android-PickerView library: a dialog with a NumberPicker for each shown
// field (year, month, day, hours, minutes, seconds), kept within the range; OK reports the time.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar start, Calendar end) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.labels = labels;
        this.start = start;
        this.end = end;
        date.set(Calendar.MILLISECOND, 0);
        clamp();
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        date.set(Calendar.MILLISECOND, 0);
        clamp();
        sync();
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                pickers[i] = null;
                continue;
            }
            final int field = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(i == 0 && start != null ? start.get(Calendar.YEAR) : MIN[i]);
            picker.setMaxValue(i == 0 && end != null ? end.get(Calendar.YEAR) : MAX[i]);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    put(field, newVal);
                    sync();
                }
            });
            pickers[i] = picker;
            row.addView(picker);
            if (labels[i] != null) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                row.addView(label);
            }
        }
        sync();
        // The picker is shown as an AlertDialog of NumberPickers with Cancel and OK buttons,
        // unlike the library, which by default shows scrolling wheels in a panel at the bottom of
        // the screen.
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < pickers.length; i++) {
                            if (pickers[i] != null) {
                                put(i, pickers[i].getValue());
                            }
                        }
                        listener.onTimeSelect(date.getTime(), null);
                    }
                })
                .show();
    }

    /** Sets one field (month 1-based), keeping the day within its month and the time within the range. */
    private void put(int i, int value) {
        int day = i == 2 ? value : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (i != 2) {
            date.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp();
    }

    private void clamp() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void sync() {
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] != null) {
                if (i == 2) {
                    pickers[i].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
    }
}
