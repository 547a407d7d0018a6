/*
 * Binds MainActivity's layout views into the activity's fields, wires click listeners on ten of
 * them to onViewClicked(View), and unbinds them again. Besides the image buttons and search field,
 * it binds three mask views, two included toolbars, the app bar, the banner and the list as plain
 * references, and four linear-layout rows as extra click targets. The constructor fails at once
 * when any id is missing or has the wrong type. Unbind clears the activity's nineteen fields, then
 * detaches and forgets the ten listeners, and it may run only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; unbind sets it to null so that a second call throws.
   */
  private MainActivity target;

  /**
   * These hold the clickable views apart from the activity's fields, since unbind nulls those
   * fields before it removes the listeners.
   */
  private View ivMessageView;

  private View ivScanView;

  private View ivMeView;

  private View ivBookView;

  private View ivCybercafeView;

  private View llScanView;

  private View llMeView;

  private View llBookView;

  private View llCybercafeView;

  private View etSearchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns an untyped View for the masks and included toolbars, while
    // findRequiredViewAsType also casts; both throw with the quoted field name when the id is
    // missing or the class differs.
    target.vTitleBigMask = Utils.findRequiredView(source, R.id.v_title_big_mask, "field 'vTitleBigMask'");
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    // For click targets the lookup and the cast are split, so the raw view can be kept for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onViewClicked'");
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    ivMessageView = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vToolbarSearchMask = Utils.findRequiredView(source, R.id.v_toolbar_search_mask, "field 'vToolbarSearchMask'");
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_me, "field 'ivMe' and method 'onViewClicked'");
    target.ivMe = Utils.castView(view, R.id.iv_me, "field 'ivMe'", ImageView.class);
    ivMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_book, "field 'ivBook' and method 'onViewClicked'");
    target.ivBook = Utils.castView(view, R.id.iv_book, "field 'ivBook'", ImageView.class);
    ivBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cybercafe, "field 'ivCybercafe' and method 'onViewClicked'");
    target.ivCybercafe = Utils.castView(view, R.id.iv_cybercafe, "field 'ivCybercafe'", ImageView.class);
    ivCybercafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vToolbarSmallMask = Utils.findRequiredView(source, R.id.v_toolbar_small_mask, "field 'vToolbarSmallMask'");
    target.includeToolbarSearch = Utils.findRequiredView(source, R.id.include_toolbar_search, "field 'includeToolbarSearch'");
    target.includeToolbarSmall = Utils.findRequiredView(source, R.id.include_toolbar_small, "field 'includeToolbarSmall'");
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // The banner and the list are plain references here, with no click handling attached.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    // All ten listeners forward the tapped View to the same onViewClicked(View), so that method
    // receives both the icon views and these row views.
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'llMe' and method 'onViewClicked'");
    target.llMe = Utils.castView(view, R.id.ll_me, "field 'llMe'", LinearLayout.class);
    llMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_book, "field 'llBook' and method 'onViewClicked'");
    target.llBook = Utils.castView(view, R.id.ll_book, "field 'llBook'", LinearLayout.class);
    llBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cybercafe, "field 'llCybercafe' and method 'onViewClicked'");
    target.llCybercafe = Utils.castView(view, R.id.ll_cybercafe, "field 'llCybercafe'", LinearLayout.class);
    llCybercafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A binding can be cleared once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in constructor order so that the activity drops its references to the view
    // tree.
    target.vTitleBigMask = null;
    target.ivSearch = null;
    target.iv_message = null;
    target.vToolbarSearchMask = null;
    target.ivScan = null;
    target.ivMe = null;
    target.ivBook = null;
    target.ivCybercafe = null;
    target.vToolbarSmallMask = null;
    target.includeToolbarSearch = null;
    target.includeToolbarSmall = null;
    target.ablBar = null;
    target.mBanner = null;
    target.recyclerView = null;
    target.llScan = null;
    target.llMe = null;
    target.llBook = null;
    target.llCybercafe = null;
    target.etSearch = null;

    // Each listener captured the final target, so removing it stops the views from keeping the
    // activity reachable; these fields are non-null because a constructed binding has set all ten.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivMeView.setOnClickListener(null);
    ivMeView = null;
    ivBookView.setOnClickListener(null);
    ivBookView = null;
    ivCybercafeView.setOnClickListener(null);
    ivCybercafeView = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
    llMeView.setOnClickListener(null);
    llMeView = null;
    llBookView.setOnClickListener(null);
    llBookView = null;
    llCybercafeView.setOnClickListener(null);
    llCybercafeView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
  }
}
