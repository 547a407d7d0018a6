/*
 * Shows short toast messages, either as the platform's standard toast or through one shared Toast
 * with a custom text layout. The overloads without a define flag use the standard toast because
 * isDefine is false. A true define flag and the gravity overload use the custom view, which is
 * inflated once and only gets new text on later calls. closeToastMsg cancels and drops the shared
 * Toast, so the next custom call creates a new one.
 */
package com.tallavan.e2links.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavan.e2links.R;

public class ToastMsg {

    /**
     * One Toast and one custom view are shared by all calls and created lazily from the first
     * context's application context, so no Activity is kept.
     */
    private static Toast toast;
    /**
     * This is the default for the overloads without a define flag. Nothing here changes it, so
     * those overloads always take the standard path.
     */
    private static Boolean isDefine = false;
    private static View toastRoot;

    public static void showToastMsg(Context context, String msg) {
        showToastMsg(context, msg, isDefine);
    }

    public static void showToastMsg(Context context, int resid) {
        String msg = context.getResources().getString(resid);
        showToastMsg(context, msg, isDefine);
    }

    public static void showToastMsg(Context context, int resId, Boolean define) {
        String msg = context.getResources().getString(resId);
        showToastMsg(context, msg, define);
    }

    public static void showToastMsg(Context context, String msg, Boolean define) {
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        // define is unboxed here, so a null value throws a NullPointerException.
        if (define) {
            if (toastRoot == null) {
                toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_text_item, null);
            }
            ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(msg);
            toast.setView(toastRoot);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        } else {
            // The standard path uses the caller's context and leaves the shared Toast untouched.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastMsg(Context context, String msg, int gravity) {
        // Empty messages are skipped only on this path; the other overloads show them.
        if (TextUtils.isEmpty(msg))
            return;

        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        if (toastRoot == null) {
            toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_text_item, null);
        }
        TextView msgText = (TextView) toastRoot.findViewById(R.id.toast_text);
        msgText.setText(msg);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Only the Toast is released; toastRoot is kept and reused by the next custom toast.
     */
    public static void closeToastMsg() {
        if (toast == null) {
            return;
        }
        toast.cancel();
        toast = null;
    }
}
