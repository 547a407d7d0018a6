/*
 * Connects twelve fields of ForgotPasswordActivity to their layout views and sends clicks on the
 * three Next buttons and the two eye icons to onViewClicked. Each view is looked up by id under
 * the given source view, which is the window's decor view when none is passed. A missing id or a
 * wrong view type throws at bind time. unbind nulls every field and removes the five click
 * listeners, after which this binding delivers no more clicks to the activity.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * These views are kept apart from the activity's fields so unbind can still reach them and
   * remove their listeners after those fields are nulled.
   */
  private View btnNext1View;
  private View btnNext2View;
  private View btnNext3View;
  private View ivSwichNewPasswrodView;
  private View ivSwichRetypePasswrodView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // The view is first fetched untyped because it serves two uses: it is cast into the field and
    // it is given the click listener. The message names both, so a missing id reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.btn_next1, "field 'btnNext1' and method 'onViewClicked'");
    target.btnNext1 = Utils.castView(view, R.id.btn_next1, "field 'btnNext1'", TextView.class);
    btnNext1View = view;
    // DebouncingOnClickListener ignores clicks on any view until the main thread re-enables it
    // through a posted runnable, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.llItem1 = Utils.findRequiredViewAsType(source, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    target.etTacNo = Utils.findRequiredViewAsType(source, R.id.et_tac_no, "field 'etTacNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next2, "field 'btnNext2' and method 'onViewClicked'");
    target.btnNext2 = Utils.castView(view, R.id.btn_next2, "field 'btnNext2'", TextView.class);
    btnNext2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llItem2 = Utils.findRequiredViewAsType(source, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etRetypePassword = Utils.findRequiredViewAsType(source, R.id.et_retype_password, "field 'etRetypePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next3, "field 'btnNext3' and method 'onViewClicked'");
    target.btnNext3 = Utils.castView(view, R.id.btn_next3, "field 'btnNext3'", TextView.class);
    btnNext3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llItem3 = Utils.findRequiredViewAsType(source, R.id.ll_item3, "field 'llItem3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_swich_new_passwrod, "field 'ivSwichNewPasswrod' and method 'onViewClicked'");
    target.ivSwichNewPasswrod = Utils.castView(view, R.id.iv_swich_new_passwrod, "field 'ivSwichNewPasswrod'", ImageView.class);
    ivSwichNewPasswrodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_swich_retype_passwrod, "field 'ivSwichRetypePasswrod' and method 'onViewClicked'");
    target.ivSwichRetypePasswrod = Utils.castView(view, R.id.iv_swich_retype_passwrod, "field 'ivSwichRetypePasswrod'", ImageView.class);
    ivSwichRetypePasswrodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.btnNext1 = null;
    target.llItem1 = null;
    target.etTacNo = null;
    target.btnNext2 = null;
    target.llItem2 = null;
    target.etNewPassword = null;
    target.etRetypePassword = null;
    target.btnNext3 = null;
    target.llItem3 = null;
    target.ivSwichNewPasswrod = null;
    target.ivSwichRetypePasswrod = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // calling into the unbound activity.
    btnNext1View.setOnClickListener(null);
    btnNext1View = null;
    btnNext2View.setOnClickListener(null);
    btnNext2View = null;
    btnNext3View.setOnClickListener(null);
    btnNext3View = null;
    ivSwichNewPasswrodView.setOnClickListener(null);
    ivSwichNewPasswrodView = null;
    ivSwichRetypePasswrodView.setOnClickListener(null);
    ivSwichRetypePasswrodView = null;
  }
}
