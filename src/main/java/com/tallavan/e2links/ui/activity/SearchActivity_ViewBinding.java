/*
 * Connects SearchActivity's annotated view fields to the views in its layout and sends clicks on
 * the top-right menu item to onViewClicked. The one-argument constructor looks views up from the
 * window's decor view, so the content view must already be set. unbind clears every field and the
 * click listener; it can run only once, and a second call throws.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.tallavan.e2links.ui.view.SearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view7f080133;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup throws an exception whose message names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.menu_search_top_right, "field 'menuSearchTopRight' and method 'onViewClicked'");
    target.menuSearchTopRight = Utils.castView(view, R.id.menu_search_top_right, "field 'menuSearchTopRight'", TextView.class);
    view7f080133 = view;
    // The debouncing listener drops rapid repeated clicks before it forwards the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views need no listener, so each is found and cast in one step.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.viewMenuSearch = Utils.findRequiredViewAsType(source, R.id.view_menu_search, "field 'viewMenuSearch'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.menuSearchTopRight = null;
    target.searchView = null;
    target.viewMenuSearch = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.multiStateView = null;
    target.rootView = null;

    view7f080133.setOnClickListener(null);
    view7f080133 = null;
  }
}
