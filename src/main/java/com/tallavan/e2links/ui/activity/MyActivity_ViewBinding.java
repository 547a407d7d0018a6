/*
 * Looks up MyActivity's widgets in a view hierarchy, stores them in the activity's fields and
 * sends clicks on eight of them to target.onViewClicked. The constructor binds the twelve fields
 * and keeps its own reference to each clickable view. unbind clears those fields, removes the
 * click listeners and drops the target. It may run only once per binding.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.CircleImageView;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind, so a null here means the bindings are
   * already cleared.
   */
  private MyActivity target;

  /**
   * Each of these eight fields keeps a clickable view, so unbind can remove its listener after the
   * target's own fields are nulled.
   */
  private View imageViewView;
  private View ivSettingView;
  private View llMemberCardView;
  private View llMyOrderView;
  private View llNewsView;
  private View llAppSettingView;
  private View ivBackView;
  private View llUserInfoView;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // With no explicit root, ids are searched from the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent. The description string names the field and
    // the click method that needed the view, so the failure points to them.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", CircleImageView.class);
    imageViewView = view;
    // DebouncingOnClickListener filters rapid repeat clicks. All eight listeners call the same
    // onViewClicked, so that method must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are bound straight to their type, and no reference is kept here
    // because unbind has no listener to detach from them.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member_card, "field 'llMemberCard' and method 'onViewClicked'");
    target.llMemberCard = Utils.castView(view, R.id.ll_member_card, "field 'llMemberCard'", LinearLayout.class);
    llMemberCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'llMyOrder' and method 'onViewClicked'");
    target.llMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'llMyOrder'", LinearLayout.class);
    llMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_news, "field 'llNews' and method 'onViewClicked'");
    target.llNews = Utils.castView(view, R.id.ll_news, "field 'llNews'", LinearLayout.class);
    llNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_setting, "field 'llAppSetting' and method 'onViewClicked'");
    target.llAppSetting = Utils.castView(view, R.id.ll_app_setting, "field 'llAppSetting'", LinearLayout.class);
    llAppSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onViewClicked'");
    target.llUserInfo = Utils.castView(view, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    llUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call hit the check above.
    this.target = null;

    target.imageView = null;
    target.llBack = null;
    target.tvName = null;
    target.tvDay = null;
    target.ivSetting = null;
    target.llMemberCard = null;
    target.llMyOrder = null;
    target.llNews = null;
    target.llAppSetting = null;
    target.ivBack = null;
    target.llUserInfo = null;
    target.ivNews = null;

    // Removing each listener releases the anonymous class's captured target, so the views no
    // longer keep the activity reachable through their listeners.
    imageViewView.setOnClickListener(null);
    imageViewView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    llMemberCardView.setOnClickListener(null);
    llMemberCardView = null;
    llMyOrderView.setOnClickListener(null);
    llMyOrderView = null;
    llNewsView.setOnClickListener(null);
    llNewsView = null;
    llAppSettingView.setOnClickListener(null);
    llAppSettingView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
  }
}
