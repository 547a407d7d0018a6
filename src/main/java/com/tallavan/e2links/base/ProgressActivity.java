/*
 * Root activity that applies the saved language before the inherited onCreate and manages at most
 * one progress dialog. showProgress first dismisses any current dialog, then shows a new one
 * through showDialog, which declines when the activity is finishing or the fragment manager throws
 * IllegalStateException. dissProgress clears the field, so calling it again has no effect.
 */
package com.tallavan.e2links.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tallavan.e2links.ui.dialog.ProgressDialog;
import com.tallavan.e2links.util.LanguageUtils;
import com.tallavan.e2links.util.ToastMsg;

/**
 * Root of the app's activities: saved language, progress dialog, toasts and dialogs.
 */
public class ProgressActivity extends AppCompatActivity {
    public static final String TAG = "e2links";
    /**
     * Null whenever no progress dialog is showing or showing one failed.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageUtils.applyLanguage(this, getResources());
        super.onCreate(savedInstanceState);
    }

    public void showProgress() {
        showProgress(false);
    }

    /** A progress dialog the back key can close. */
    public void showCanceledProgress() {
        showProgress(true);
    }

    private void showProgress(boolean cancelable) {
        // 只保留一个：再次显示时替换旧的
        dissProgress();
        if (isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.newInstance();
        // False for showProgress, so the back key cannot close it; true only through
        // showCanceledProgress.
        progressDialog.setCancelable(cancelable);
        if (!showDialog(progressDialog, ProgressDialog.TAG)) {
            // Cleared when showing fails, so dissProgress never tries to dismiss a dialog that was
            // never shown.
            progressDialog = null;
        }
    }

    public void dissProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            // Allowing state loss lets the dismissal go through after the activity's state has
            // been saved; any IllegalStateException that remains is only logged.
            progressDialog.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.w(TAG, "dissProgress", e);
        }
        progressDialog = null;
    }

    public void showToast(String msg) {
        ToastMsg.showToastMsg(getApplicationContext(), msg);
    }

    /** Shows the dialog unless the activity can no longer take fragments; true when shown. */
    public boolean showDialog(DialogFragment dialog, String tag) {
        if (isFinishing()) {
            return false;
        }
        try {
            dialog.show(getFragmentManager(), tag);
            return true;
        } catch (IllegalStateException e) {
            Log.w(TAG, "showDialog " + tag, e);
            return false;
        }
    }
}
