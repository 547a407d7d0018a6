/*
 * Butter Knife binding for BookingActivity2. The constructor finds the required WebView by id in
 * the given view tree (the window's decor view by default) and stores it in the activity's webView
 * field. unbind clears that field and may run only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

// Generated code from Butter Knife. Do not modify!
public class BookingActivity2_ViewBinding implements Unbinder {
  private BookingActivity2 target;

  @UiThread
  public BookingActivity2_ViewBinding(BookingActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingActivity2_ViewBinding(BookingActivity2 target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingActivity2 target = this.target;
    // The first unbind nulls target, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
