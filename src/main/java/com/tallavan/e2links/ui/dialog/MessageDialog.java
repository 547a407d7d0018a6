/*
 * Asks a yes-or-no question in an AlertDialog and tells the listener the answer exactly once.
 * Title, message and optional OK text travel in the fragment arguments. OK reports true. Every
 * dismissal then reports false, but the answered flag drops it when OK already reported, so the
 * listener hears a single result.
 */
package com.tallavan.e2links.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tallavan.e2links.R;

/**
 * A title, a message, an OK and a cancel button; the listener hears true on OK, false otherwise.
 */
public class MessageDialog extends DialogFragment {
    public static final String TAG = MessageDialog.class.getName();
    private OnOkClickListener onOkClickListener;
    /**
     * Set on the first reported answer and never reset, so one instance reports at most one
     * result.
     */
    private boolean answered;

    public static MessageDialog newInstance(String title, String message) {
        return newInstance(title, message, null);
    }

    /** okText null shows the default confirm text. */
    public static MessageDialog newInstance(String title, String message, String okText) {
        // Values go into the arguments Bundle rather than fields, so onCreateDialog can read them
        // back when the framework re-creates the fragment.
        MessageDialog dialog = new MessageDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("okText", okText);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A null okText, including the two-argument overload's case, falls back to
        // R.string.AlertConfirm.
        String okText = arguments.getString("okText");
        return new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getString("title"))
                .setMessage(arguments.getString("message"))
                .setPositiveButton(okText != null ? okText : getString(R.string.AlertConfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer(true);
                            }
                        })
                .setNegativeButton(R.string.AlertCancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after the OK handler too. The answered flag keeps this false from following the
        // true.
        super.onDismiss(dialog);
        // 取消按钮、返回键、点击外部都算取消
        answer(false);
    }

    /**
     * With no listener set, nothing is recorded, so a listener set later can still receive the
     * answer.
     */
    private void answer(boolean ok) {
        if (!answered && onOkClickListener != null) {
            answered = true;
            onOkClickListener.onOk(ok);
        }
    }

    public interface OnOkClickListener {
        void onOk(boolean ok);
    }

    /**
     * Not kept in the arguments, so it is only a field on this instance.
     */
    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}
