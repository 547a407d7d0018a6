package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.zoom.PhotoView;

/**
 * Binds PhotoNetBarActivity's ivPhotoView for ButterKnife and clears it again, looking the view up
 * by id and casting it to PhotoView.
 */
public class PhotoNetBarActivity_ViewBinding implements Unbinder {
  private PhotoNetBarActivity target;

  @UiThread
  public PhotoNetBarActivity_ViewBinding(PhotoNetBarActivity target) {
    // The window's decor view is the root that is searched for the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoNetBarActivity_ViewBinding(PhotoNetBarActivity target, View source) {
    this.target = target;

    target.ivPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photoView, "field 'ivPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoNetBarActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhotoView = null;
  }
}
