/*
 * A title-less DialogFragment that takes no arguments and shows the view_progress layout on a
 * window background drawn from shape_black_btn.
 */
package com.tallavan.e2links.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tallavan.e2links.R;

public class ProgressDialog extends DialogFragment {
    public static final String TAG = ProgressDialog.class.getName();

    public static ProgressDialog newInstance() {
        ProgressDialog dialog = new ProgressDialog();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature is requested before any content is inflated, because Android rejects
        // feature requests made after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_black_btn);
        return inflater.inflate(R.layout.view_progress, container);
    }
}
