/*
 * Finds MemberCardActivity's add-card image and list view in the layout, assigns them to its
 * fields, and routes taps on the image to onViewClicked. unbind undoes all of it.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MemberCardActivity_ViewBinding implements Unbinder {
  private MemberCardActivity target;

  private View ivAddCardView;

  @UiThread
  public MemberCardActivity_ViewBinding(MemberCardActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCardActivity_ViewBinding(final MemberCardActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing; the view is kept in ivAddCardView so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_add_card, "field 'ivAddCard' and method 'onViewClicked'");
    target.ivAddCard = Utils.castView(view, R.id.iv_add_card, "field 'ivAddCard'", ImageView.class);
    ivAddCardView = view;
    // The debouncing listener filters repeated quick taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCardActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddCard = null;
    target.recyclerView = null;

    ivAddCardView.setOnClickListener(null);
    ivAddCardView = null;
  }
}
