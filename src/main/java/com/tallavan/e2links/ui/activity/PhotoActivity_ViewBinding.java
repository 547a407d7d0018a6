/*
 * Butter Knife binding for PhotoActivity. The constructor finds the required PhotoView by id in
 * the given view tree (the window's decor view by default) and stores it in the activity's
 * ivPhotoView field. unbind nulls that field and the stored target, so a second unbind throws.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.zoom.PhotoView;

// Generated code from Butter Knife. Do not modify!
public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    target.ivPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photoView, "field 'ivPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // target is cleared by the first unbind, so calling it twice ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhotoView = null;
  }
}
