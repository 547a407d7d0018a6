/*
 * Binds LanguageActivity's views. The constructor finds the three row layouts and three icons in
 * the given root view, stores them in the activity's fields, and gives each row a debounced click
 * listener that forwards to onViewClicked. unbind undoes this by nulling the fields and detaching
 * the listeners, and it may run only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  /**
   * The row views are kept so that unbind can remove their click listeners later.
   */
  private View view2131231085;

  private View view2131231075;

  private View view2131231077;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, so
    // binding has to follow setContentView, as LanguageActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw if an id is absent from source, and the quoted text names the
    // field in that error.
    target.ivSwitchSystemLanguage = Utils.findRequiredViewAsType(source, R.id.iv_switch_system_language, "field 'ivSwitchSystemLanguage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_system_language, "field 'rlSystemLanguage' and method 'onViewClicked'");
    target.rlSystemLanguage = Utils.castView(view, R.id.rl_system_language, "field 'rlSystemLanguage'", RelativeLayout.class);
    view2131231085 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on a row reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSwitchChinese = Utils.findRequiredViewAsType(source, R.id.iv_switch_chinese, "field 'ivSwitchChinese'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_chinese, "field 'rlChinese' and method 'onViewClicked'");
    target.rlChinese = Utils.castView(view, R.id.rl_chinese, "field 'rlChinese'", RelativeLayout.class);
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSwitchEnglish = Utils.findRequiredViewAsType(source, R.id.iv_switch_english, "field 'ivSwitchEnglish'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_english, "field 'rlEnglish' and method 'onViewClicked'");
    target.rlEnglish = Utils.castView(view, R.id.rl_english, "field 'rlEnglish'", RelativeLayout.class);
    view2131231077 = view;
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
    LanguageActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSwitchSystemLanguage = null;
    target.rlSystemLanguage = null;
    target.ivSwitchChinese = null;
    target.rlChinese = null;
    target.ivSwitchEnglish = null;
    target.rlEnglish = null;

    // Clearing the listeners releases the anonymous listeners that still reference the activity
    // through target.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231077.setOnClickListener(null);
    view2131231077 = null;
  }
}
