/*
 * Binds the views of the AddUserInfoActivity layout to that activity's fields and routes clicks on
 * four of them to its onViewClicked method, and unbind undoes both. The constructor looks up each
 * view by id under a source view and casts it to the field's type. It keeps its own references to
 * the four clickable views so that unbind can later detach their listeners. unbind may run only
 * once, because it clears the target reference before doing anything else.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

/**
 * ButterKnife Unbinder for AddUserInfoActivity; the view fields hold the clickable views whose
 * listeners unbind must remove.
 */
public class AddUserInfoActivity_ViewBinding implements Unbinder {
  private AddUserInfoActivity target;

  private View view2131230880;

  private View view2131230875;

  private View view2131231121;

  private View view2131230807;

  @UiThread
  public AddUserInfoActivity_ViewBinding(AddUserInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserInfoActivity_ViewBinding(final AddUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in ButterKnife's error if the id is missing or the view is
    // of another type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onViewClicked'");
    target.etGender = Utils.castView(view, R.id.et_gender, "field 'etGender'", EditText.class);
    // Kept so unbind can remove this listener without looking the view up again.
    view2131230880 = view;
    // Debouncing ignores a further click until a re-enable posted to the main thread has run, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onViewClicked'");
    target.etBirthday = Utils.castView(view, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_tac, "field 'smsTac' and method 'onViewClicked'");
    target.smsTac = Utils.castView(view, R.id.sms_tac, "field 'smsTac'", TextView.class);
    view2131231121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'etSms'", EditText.class);
    target.llContent2 = Utils.findRequiredViewAsType(source, R.id.ll_content2, "field 'llContent2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    view2131230807 = view;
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
    AddUserInfoActivity target = this.target;
    // Clearing target first means a second unbind fails here instead of repeating the cleanup on
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views it should no longer use.
    target.etName = null;
    target.etGender = null;
    target.etBirthday = null;
    target.etCity = null;
    target.llContent = null;
    target.etMobile = null;
    target.smsTac = null;
    target.etSms = null;
    target.llContent2 = null;
    target.btnConfirm = null;

    // Each listener is an anonymous class that captured the activity, so removing it breaks that
    // link from the view.
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131231121.setOnClickListener(null);
    view2131231121 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
  }
}
