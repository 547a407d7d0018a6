package com.tallavan.e2links.ui.view.picker;

import android.content.Context;

/**
 * Picks the gender: "Male" or "Female".
 */
public class SexPicker extends OptionPicker {

    public SexPicker(Context context) {
        super(context, new String[]{"Male", "Female"});
    }
}
