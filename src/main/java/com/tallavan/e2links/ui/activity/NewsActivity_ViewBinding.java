/*
 * Connects NewsActivity's two clickable rows and two icon views to its layout, sends row clicks to
 * onViewClicked, and undoes all of this in unbind. The two rows are kept in private fields so
 * their listeners can be removed after the activity's fields have been cleared. unbind works only
 * once and throws if called again.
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

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * This field and the next keep the two clickable rows for listener removal in unbind.
   */
  private View view2131231084;

  private View view2131231087;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    // If the row is missing or is not a RelativeLayout, this throws IllegalStateException with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.rl_system, "field 'rlSystem' and method 'onViewClicked'");
    target.rlSystem = Utils.castView(view, R.id.rl_system, "field 'rlSystem'", RelativeLayout.class);
    view2131231084 = view;
    // Both rows send clicks to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_news, "field 'rlUserNews' and method 'onViewClicked'");
    target.rlUserNews = Utils.castView(view, R.id.rl_user_news, "field 'rlUserNews'", RelativeLayout.class);
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The icons are looked up only so NewsActivity can change their images; they get no listener.
    target.ivSystem = Utils.findRequiredViewAsType(source, R.id.iv_system, "field 'ivSystem'", ImageView.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSystem = null;
    target.rlUserNews = null;
    target.ivSystem = null;
    target.ivMe = null;

    // Removing listeners drops the anonymous listeners that capture the activity.
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
  }
}
