/*
 * Connects NewsContentActivity's recyclerView and multiStateView to views found under a root view
 * and clears both fields in unbind. No click listeners are attached, so unbind only needs to null
 * the fields.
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

public class NewsContentActivity_ViewBinding implements Unbinder {
  private NewsContentActivity target;

  @UiThread
  public NewsContentActivity_ViewBinding(NewsContentActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsContentActivity_ViewBinding(NewsContentActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if either view is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsContentActivity target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multiStateView = null;
  }
}
