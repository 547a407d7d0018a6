/*
 * Connects BookingSuccessActivity's view fields to the views in its layout and sends taps on the
 * confirm button to the activity's onViewClicked. The constructor fills the fields and installs
 * the click listener. unbind clears them again, may run only once, and leaves the activity's bound
 * fields null.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class BookingSuccessActivity_ViewBinding implements Unbinder {
    private BookingSuccessActivity target;

    private View view2131230807;

    @UiThread
    public BookingSuccessActivity_ViewBinding(BookingSuccessActivity target) {
        // The one-argument form searches from the window's decor view, so any view in the
        // activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingSuccessActivity_ViewBinding(final BookingSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        // The button is also kept here so that unbind can detach its listener later.
        view2131230807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingSuccessActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvTime = null;
        target.btnConfirm = null;

        view2131230807.setOnClickListener(null);
        view2131230807 = null;
    }
}
