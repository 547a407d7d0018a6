/*
 * Binds the splash layout's WebView, frame, skip label and advert image into a StartActivity, and
 * routes clicks on the skip label and the image to its onViewClicked. The two clickable views are
 * also kept here so unbind can detach their listeners after clearing the activity's fields; unbind
 * throws if called a second time.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    private View skipViewView;
    private View splashContainerView;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        // Searches from the decor view, so the activity must set its content view first, as
        // StartActivity does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        // A missing id or a different widget class throws during construction, so all four ids
        // must be in the layout.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.skip_view, "field 'skipView' and method 'onViewClicked'");
        target.skipView = Utils.castView(view, R.id.skip_view, "field 'skipView'", TextView.class);
        skipViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.splash_container, "field 'splashContainer' and method 'onViewClicked'");
        target.splashContainer = Utils.castView(view, R.id.splash_container, "field 'splashContainer'", ImageView.class);
        splashContainerView = view;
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
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mFrameLayout = null;
        target.skipView = null;
        target.splashContainer = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the activity.
        skipViewView.setOnClickListener(null);
        skipViewView = null;
        splashContainerView.setOnClickListener(null);
        splashContainerView = null;
    }
}
