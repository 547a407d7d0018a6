/*
 * Sets the activity's recyclerView and multiStateView fields from the layout and clears them again
 * on unbind. The one-argument constructor looks the ids up under the window's decor view, so
 * setContentView must have run first. A missing id, or a view of another type, makes the lookup
 * throw.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FastBookingActivity_ViewBinding implements Unbinder {
  private FastBookingActivity target;

  @UiThread
  public FastBookingActivity_ViewBinding(FastBookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastBookingActivity_ViewBinding(FastBookingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastBookingActivity target = this.target;
    // target is nulled on the first call, so unbinding a second time throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multiStateView = null;
  }
}
