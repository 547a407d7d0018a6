/*
 * Butter Knife binding for UserInfoActivity. The constructor finds nine required views in the
 * given tree, assigns them to the activity's fields, and gives eight of them a
 * DebouncingOnClickListener that forwards to onViewClicked(View); etHoroscope is bound without a
 * listener. Each clickable view is also kept in a field of this binding, so unbind can clear the
 * activity's fields and then detach every listener. unbind may run only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

// Generated code from Butter Knife. Do not modify!
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These eight references exist only so unbind can remove the click listeners it set; etHoroscope
   * has none and so no field.
   */
  private View imageView;
  private View etNameView;
  private View etGenderView;
  private View etBirthdayView;
  private View etMobileView;
  private View etCityView;
  private View etFacebookView;
  private View etWechatView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Default source is the window's decor view, so all ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method that depend on this view; the cast
    // below checks its type is ImageView.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; each one reaches the
    // single onViewClicked, which tells views apart by the one passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onViewClicked'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onViewClicked'");
    target.etGender = Utils.castView(view, R.id.et_gender, "field 'etGender'", EditText.class);
    etGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onViewClicked'");
    target.etBirthday = Utils.castView(view, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    etBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only; with no listener there is nothing to detach in unbind.
    target.etHoroscope = Utils.findRequiredViewAsType(source, R.id.et_horoscope, "field 'etHoroscope'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'etMobile' and method 'onViewClicked'");
    target.etMobile = Utils.castView(view, R.id.et_mobile, "field 'etMobile'", EditText.class);
    etMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onViewClicked'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    etCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_facebook, "field 'etFacebook' and method 'onViewClicked'");
    target.etFacebook = Utils.castView(view, R.id.et_facebook, "field 'etFacebook'", EditText.class);
    etFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_wechat, "field 'etWechat' and method 'onViewClicked'");
    target.etWechat = Utils.castView(view, R.id.et_wechat, "field 'etWechat'", EditText.class);
    etWechatView = view;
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
    UserInfoActivity target = this.target;
    // target is nulled before the clean-up, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.etName = null;
    target.etGender = null;
    target.etBirthday = null;
    target.etHoroscope = null;
    target.etMobile = null;
    target.etCity = null;
    target.etFacebook = null;
    target.etWechat = null;

    // Listeners are removed after the fields are cleared; the saved views stay reachable through
    // this binding's own fields.
    imageView.setOnClickListener(null);
    imageView = null;
    etNameView.setOnClickListener(null);
    etNameView = null;
    etGenderView.setOnClickListener(null);
    etGenderView = null;
    etBirthdayView.setOnClickListener(null);
    etBirthdayView = null;
    etMobileView.setOnClickListener(null);
    etMobileView = null;
    etCityView.setOnClickListener(null);
    etCityView = null;
    etFacebookView.setOnClickListener(null);
    etFacebookView = null;
    etWechatView.setOnClickListener(null);
    etWechatView = null;
  }
}
