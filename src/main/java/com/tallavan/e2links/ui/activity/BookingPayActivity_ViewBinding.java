/*
 * Binds BookingPayActivity's seven TextViews under the given root and sends confirm clicks to
 * onViewClicked() through a debouncing listener. unbind nulls all seven fields and detaches the
 * listener, and it may run once, throwing IllegalStateException after that.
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

public class BookingPayActivity_ViewBinding implements Unbinder {
    private BookingPayActivity target;

    /**
     * Only the confirm view is kept, since it is the only one whose click listener unbind must
     * detach.
     */
    private View btnConfirmView;

    @UiThread
    public BookingPayActivity_ViewBinding(BookingPayActivity target) {
        // Looks views up from the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingPayActivity_ViewBinding(final BookingPayActivity target, View source) {
        this.target = target;

        View view;
        target.tvCybercafe = Utils.findRequiredViewAsType(source, R.id.tv_cybercafe, "field 'tvCybercafe'", TextView.class);
        target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tvSeat'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvPerHour = Utils.findRequiredViewAsType(source, R.id.tv_per_hour, "field 'tvPerHour'", TextView.class);
        // The confirm button is both assigned to a field and given the click listener, so its view
        // is fetched once and reused.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingPayActivity target = this.target;
        // A second unbind fails here rather than on the already-nulled btnConfirmView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCybercafe = null;
        target.tvSeat = null;
        target.tvDate = null;
        target.tvDuration = null;
        target.tvPerHour = null;
        target.btnConfirm = null;
        target.tvTotalPrice = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
