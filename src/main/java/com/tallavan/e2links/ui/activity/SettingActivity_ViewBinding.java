/*
 * Binds SettingActivity's six view fields and seven click handlers to its layout, with every click
 * going to onViewClicked. Each clickable view is also kept in a private field so that unbind can
 * detach its listener. rl_about is bound only for clicks and sets no field in the activity. The
 * one-argument constructor looks views up from the decor view, so setContentView must run first.
 * unbind nulls the fields and listeners and throws if it is called twice.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One field per clickable id, in binding order, so unbind can remove each listener.
   */
  private View view7f08005b;

  private View view7f080168;

  private View view7f080167;

  private View view7f08016b;

  private View view7f080166;

  private View view7f08012b;

  private View view7f080162;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Logout button. A missing id fails here with a message that names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    view7f08005b = view;
    // Each listener is debounced and passes the clicked view on, so onViewClicked tells the rows
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The language, hotline, rate, feedback and agreement rows below follow the same lookup, cast,
    // keep and listen steps.
    view = Utils.findRequiredView(source, R.id.rl_language, "field 'rlLanguage' and method 'onViewClicked'");
    target.rlLanguage = Utils.castView(view, R.id.rl_language, "field 'rlLanguage'", RelativeLayout.class);
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hotline, "field 'rlHotline' and method 'onViewClicked'");
    target.rlHotline = Utils.castView(view, R.id.rl_hotline, "field 'rlHotline'", RelativeLayout.class);
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate, "field 'rlRate' and method 'onViewClicked'");
    target.rlRate = Utils.castView(view, R.id.rl_rate, "field 'rlRate'", RelativeLayout.class);
    view7f08016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    view7f080166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceAgreement, "field 'mServiceAgreement' and method 'onViewClicked'");
    target.mServiceAgreement = Utils.castView(view, R.id.mServiceAgreement, "field 'mServiceAgreement'", RelativeLayout.class);
    view7f08012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only a lookup and a listener here, since rl_about has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    // The six view fields are nulled; rl_about needs no clearing because it was never stored in
    // the activity.
    target.btnLogout = null;
    target.rlLanguage = null;
    target.rlHotline = null;
    target.rlRate = null;
    target.rlFeedback = null;
    target.mServiceAgreement = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f08016b.setOnClickListener(null);
    view7f08016b = null;
    view7f080166.setOnClickListener(null);
    view7f080166 = null;
    view7f08012b.setOnClickListener(null);
    view7f08012b = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
  }
}
