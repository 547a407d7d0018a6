/*
 * Connects AddCardActivity's annotated fields to views found under a given root and sends clicks
 * on the SMS and confirm views to onViewClicked; unbind reverses all of it.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  private View view2131231121;

  private View view2131230807;

  @UiThread
  public AddCardActivity_ViewBinding(AddCardActivity target) {
    // With no root given, the lookup searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.etMembercard = Utils.findRequiredViewAsType(source, R.id.et_membercard, "field 'etMembercard'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_tac, "field 'smsTac' and method 'onViewClicked'");
    target.smsTac = Utils.castView(view, R.id.sms_tac, "field 'smsTac'", TextView.class);
    // The view is kept so that unbind can remove its listener later.
    view2131231121 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardActivity target = this.target;
    // A second unbind is an error, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMembercard = null;
    target.etMobile = null;
    target.smsTac = null;
    target.etCode = null;
    target.btnConfirm = null;

    view2131231121.setOnClickListener(null);
    view2131231121 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
  }
}
