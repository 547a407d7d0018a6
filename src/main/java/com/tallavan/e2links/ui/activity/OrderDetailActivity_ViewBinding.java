/*
 * Binds OrderDetailActivity's ten annotated fields and its submit click handler to views in the
 * layout. The one-argument constructor searches the window's decor view. The two-argument
 * constructor assigns each field, failing when a view is missing or has the wrong type, and wires
 * the submit button to onViewClicked. unbind reverses all of this: it clears the target, every
 * field and the button's listener, and throws if called a second time.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed here.
   */
  private View btnSubmitView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    target.tvCybercafe = Utils.findRequiredViewAsType(source, R.id.tv_cybercafe, "field 'tvCybercafe'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tvSeat'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvOnlineTime = Utils.findRequiredViewAsType(source, R.id.tv_online_time, "field 'tvOnlineTime'", TextView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    View view;
    // The button is looked up once as a plain View and then cast for the field, so one object
    // serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before it re-enables
    // itself on the next main-thread pass, so a quick double tap calls onViewClicked only once.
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
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCybercafe = null;
    target.tvOrderNo = null;
    target.tvAmount = null;
    target.tvOrderTime = null;
    target.tvOrderStatus = null;
    target.tvSeat = null;
    target.tvDuration = null;
    target.tvOnlineTime = null;
    target.tvReminder = null;
    target.btnSubmit = null;

    // Removing the listener drops its reference to the activity held through target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
