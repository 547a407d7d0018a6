/*
 * Connects a NetBarDetailActivity's view fields to the views in its layout and sends clicks on
 * seven of them to the activity's single onViewClicked handler. The constructor finds each view
 * under a root view, casts it to the field's type, and for each clickable view keeps a private
 * reference and attaches a DebouncingOnClickListener. unbind undoes this by clearing the
 * activity's fields and then removing the listeners through the kept references. A binding can be
 * unbound only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.CircleImageView;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NetBarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private NetBarDetailActivity target;

  /**
   * This field and the six like it keep the clickable views so unbind can still reach them to
   * remove listeners after the activity's own fields have been cleared.
   */
  private View view2131230990;

  private View view2131231007;

  private View view2131231005;

  private View view2131231214;

  private View view2131230968;

  private View view2131231082;

  private View view2131231081;

  @UiThread
  public NetBarDetailActivity_ViewBinding(NetBarDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the window can be found;
    // setContentView must already have run, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetBarDetailActivity_ViewBinding(final NetBarDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException if the id is missing or the view has another
    // type; the quoted field description is put into that message.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tvSeat'", TextView.class);
    target.tvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tvSeatNum'", TextView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'ivImage2'", ImageView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvPhotoNum = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'tvPhotoNum'", TextView.class);
    target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'ivImage3'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLocationDetail = Utils.findRequiredViewAsType(source, R.id.tv_location_detail, "field 'tvLocationDetail'", TextView.class);
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    // Finding and casting are two separate steps here because the same View is needed twice: as
    // the typed field and as the raw view that gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_bookingg, "field 'llBookingg' and method 'onViewClicked'");
    target.llBookingg = Utils.castView(view, R.id.ll_bookingg, "field 'llBookingg'", LinearLayout.class);
    view2131230990 = view;
    // Butter Knife's debouncing listener ignores a click while an earlier click from any
    // debouncing listener is still pending, so fast double taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same handler, which must tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onViewClicked'");
    target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write, "field 'tvWrite' and method 'onViewClicked'");
    target.tvWrite = Utils.castView(view, R.id.tv_write, "field 'tvWrite'", TextView.class);
    view2131231214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write, "field 'ivWrite' and method 'onViewClicked'");
    target.ivWrite = Utils.castView(view, R.id.iv_write, "field 'ivWrite'", ImageView.class);
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views only get a field, with no click listener, so unbind does not keep a
    // reference to them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto' and method 'onViewClicked'");
    target.rlPhoto = Utils.castView(view, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
    target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    view2131231081 = view;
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
    NetBarDetailActivity target = this.target;
    // Calling unbind a second time fails here instead of running into the listener fields, which
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the activity is released even if a later step
    // throws.
    this.target = null;

    target.circleImageView = null;
    target.ivImage = null;
    target.tvSeat = null;
    target.tvSeatNum = null;
    target.ivImage2 = null;
    target.tvPhoto = null;
    target.tvPhotoNum = null;
    target.ivImage3 = null;
    target.tvLocation = null;
    target.tvLocationDetail = null;
    target.tvLocationAddress = null;
    target.llBookingg = null;
    target.llScan = null;
    target.llNotice = null;
    target.tvWrite = null;
    target.ivWrite = null;
    target.recyclerView = null;
    target.multiStateView = null;
    target.nestedScrollView = null;
    target.tvComment = null;
    target.rlPhoto = null;
    target.rlLocation = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity, so a
    // view that outlives the activity no longer keeps it reachable.
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131231214.setOnClickListener(null);
    view2131231214 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
    view2131231081.setOnClickListener(null);
    view2131231081 = null;
  }
}
