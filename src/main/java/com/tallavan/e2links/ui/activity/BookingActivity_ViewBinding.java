/*
 * Wires BookingActivity's views: it looks up four required views under the given root, assigns
 * them to the activity's fields, and sends clicks on the time text and the booking button to
 * onViewClicked(View) through debouncing listeners. unbind undoes this once, nulling the fields
 * and detaching both listeners, and any later call throws IllegalStateException.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BookingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private BookingActivity target;

    /**
     * Clickable views are kept so that unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    private View tvTimeBookingView;
    private View btnBookingView;

    @UiThread
    public BookingActivity_ViewBinding(BookingActivity target) {
        // Uses the window's decor view as the root, so every id must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingActivity_ViewBinding(final BookingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_time_booking, "field 'tvTimeBooking' and method 'onViewClicked'");
        target.tvTimeBooking = Utils.castView(view, R.id.tv_time_booking, "field 'tvTimeBooking'", TextView.class);
        tvTimeBookingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llGallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'llGallery'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_booking, "field 'btnBooking' and method 'onViewClicked'");
        target.btnBooking = Utils.castView(view, R.id.btn_booking, "field 'btnBooking'", TextView.class);
        btnBookingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeBooking = null;
        target.llGallery = null;
        target.recyclerView = null;
        target.btnBooking = null;

        tvTimeBookingView.setOnClickListener(null);
        tvTimeBookingView = null;
        btnBookingView.setOnClickListener(null);
        btnBookingView = null;
    }
}
