/*
 * Binds CyBerCafeActivity's search icon, search box, area button, list and state view by id,
 * checking the type of each. Taps on the search box and the area button go to the activity's
 * onViewClicked, together with the tapped view. unbind nulls those fields, detaches both listeners
 * and throws if it is called again.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CyBerCafeActivity_ViewBinding implements Unbinder {
    private CyBerCafeActivity target;

    private View view2131230888;
    private View view2131230803;

    @UiThread
    public CyBerCafeActivity_ViewBinding(CyBerCafeActivity target) {
        // Using the decor view as the root lets the lookups reach every view in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CyBerCafeActivity_ViewBinding(final CyBerCafeActivity target, View source) {
        this.target = target;

        View view;
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        view2131230888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets onViewClicked switch on the view id to tell the two tap sources
                // apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'onViewClicked'");
        target.btnArea = Utils.castView(view, R.id.btn_area, "field 'btnArea'", TextView.class);
        // The area button is kept, like the search box, so that unbind can detach its listener.
        view2131230803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A layout that lacks either id fails here with the quoted field name.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CyBerCafeActivity target = this.target;
        // Calling unbind a second time throws, because target was already cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.etSearch = null;
        target.btnArea = null;
        target.recyclerView = null;
        target.multiStateView = null;

        // Both listeners are removed, so neither view can call into the activity after its fields
        // have been cleared.
        view2131230888.setOnClickListener(null);
        view2131230888 = null;
        view2131230803.setOnClickListener(null);
        view2131230803 = null;
    }
}
