/*
 * Shows a dialog holding a NumberPicker wheel whose positions 0 to n-1 display the given option
 * strings. On OK it looks up the string at the wheel's current position and passes it to the
 * listener. The listener field is read only when OK is clicked, so it can be set before or after
 * show(). The two static, package-visible helpers build the non-wrapping wheel and the OK/Cancel
 * dialog around any view.
 */
package com.tallavan.e2links.ui.view.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * A dialog that picks one of the given options on a NumberPicker wheel; OK reports the option.
 */
public class OptionPicker {
    private final String[] options;
    private final NumberPicker picker;
    private final AlertDialog dialog;
    private OnOptionPickListener onOptionPickListener;

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    public OptionPicker(Context context, String[] options) {
        this.options = options;
        // Starting the range at 0 makes the wheel's value an index into options, e.g. {"Male",
        // "Female"} with the wheel on 1 gives "Female".
        picker = newPicker(context, 0, options.length - 1);
        picker.setDisplayedValues(options);
        dialog = newDialog(context, picker, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // With no listener set, OK only closes the dialog.
                if (onOptionPickListener != null) {
                    onOptionPickListener.onOptionPicked(OptionPicker.this.options[picker.getValue()]);
                }
            }
        });
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * A wheel over min..max that can only be turned, not typed into.
     */
    static NumberPicker newPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    static AlertDialog newDialog(Context context, View view, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, onOk)
                .create();
    }
}
