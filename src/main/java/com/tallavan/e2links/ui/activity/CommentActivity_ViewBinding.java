/*
 * Looks up each of CommentActivity's annotated views in the given root and assigns it to the
 * activity's field with the expected type. Taps on the submit button are forwarded to
 * onViewClicked. Construction runs on the UI thread after the layout has been set. unbind reverses
 * it by nulling every field and removing the listener.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.view.CircleImageView;
import com.tallavan.e2links.ui.view.materialratingbar.MaterialRatingBar;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    private View view2131230819;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        // Using the decor view as the root lets the lookups reach every view in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field description if the id is missing from the layout
        // or the view has a different type.
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", MaterialRatingBar.class);
        target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        // The button is kept so that unbind can remove its listener; the other views have no
        // listener, so they need no reference here.
        view2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentActivity target = this.target;
        // Calling unbind a second time throws, because target was already cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleImageView = null;
        target.tvName = null;
        target.tvAddress = null;
        target.rbScore = null;
        target.tvScoreNum = null;
        target.btnSubmit = null;
        target.etComment = null;

        // Removing the listener stops later taps from reaching an activity whose fields are
        // already null.
        view2131230819.setOnClickListener(null);
        view2131230819 = null;
    }
}
