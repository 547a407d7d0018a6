/*
 * Binds the MainActivity2 layout's views into the activity's fields and sends clicks on seven of
 * them to the activity's onViewClicked handlers, then undoes all of that in unbind. The
 * constructor looks up each view by resource id in a source hierarchy, throwing if one is missing
 * or of the wrong type, and wraps click targets in debouncing listeners. Each clickable view is
 * also kept in a field here so unbind can detach its listener, and unbind may run only once per
 * binding.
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

public class MainActivity2_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private MainActivity2 target;

  /**
   * Clickable views are kept here apart from the activity's fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  private View ivMessageView;

  private View ivScanView;

  private View ivMeView;

  private View ivBookView;

  private View ivCybercafeView;

  private View etSearchView;

  private View mBannerView;

  @UiThread
  public MainActivity2_ViewBinding(MainActivity2 target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent from source, and castView throws when the found view has another class, so a layout
    // missing any of these ids fails here at bind time.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onViewClicked'");
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    ivMessageView = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled, and it forwards the tapped View so one handler can serve several views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.includeToolbarSearch = Utils.findRequiredView(source, R.id.include_toolbar_search, "field 'includeToolbarSearch'");
    target.includeToolbarSmall = Utils.findRequiredView(source, R.id.include_toolbar_small, "field 'includeToolbarSmall'");
    // Unlike the other six click targets, the banner's listener calls the no-argument
    // onViewClicked overload, so that handler receives no View.
    view = Utils.findRequiredView(source, R.id.mBanner, "field 'mBanner' and method 'onViewClicked'");
    target.mBanner = Utils.castView(view, R.id.mBanner, "field 'mBanner'", Banner.class);
    mBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llIncludeBanner = Utils.findRequiredViewAsType(source, R.id.ll_include_banner, "field 'llIncludeBanner'", LinearLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a repeated unbind throw instead of running the
    // clearing steps twice.
    MainActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its references to the bound view tree.
    target.ivSearch = null;
    target.iv_message = null;
    target.ivScan = null;
    target.ivMe = null;
    target.ivBook = null;
    target.ivCybercafe = null;
    target.ablBar = null;
    target.recyclerView = null;
    target.etSearch = null;
    target.includeToolbarSearch = null;
    target.includeToolbarSmall = null;
    target.mBanner = null;
    target.llIncludeBanner = null;
    target.llBackground = null;

    // Each listener captured the final target, so removing it stops the views from keeping the
    // activity reachable; these fields are non-null because a constructed binding has set all
    // seven.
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
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    mBannerView.setOnClickListener(null);
    mBannerView = null;
  }
}
