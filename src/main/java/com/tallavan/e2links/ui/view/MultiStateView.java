/*
 * Switches a FrameLayout between three states by changing child visibility. Any child that is not
 * the generated empty or loading view counts as content. The empty text and loading spinner are
 * created and added only the first time their state is requested. Until setViewState is called,
 * the layout's children show as they were inflated.
 */
package com.tallavan.e2links.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallavan.e2links.R;

/**
 * Shows either its content (the children from the layout), an empty view or a loading view.
 * The empty and loading views are built here on first use. Starts on CONTENT.
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState {
        CONTENT, EMPTY, LOADING
    }

    private View emptyView;
    private View loadingView;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewState(ViewState state) {
        // Creates the state view only once; after that the existing one is just shown or hidden.
        if (state == ViewState.EMPTY && emptyView == null) {
            TextView tv = new TextView(getContext());
            tv.setText(R.string.No_more_data);
            emptyView = addStateView(tv);
        } else if (state == ViewState.LOADING && loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            loadingView = addStateView(progressBar);
        }
        // Every child is classified by identity, so all layout children show or hide together as
        // the content state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewState childState = child == emptyView ? ViewState.EMPTY
                    : child == loadingView ? ViewState.LOADING : ViewState.CONTENT;
            child.setVisibility(childState == state ? VISIBLE : GONE);
        }
    }

    private View addStateView(View view) {
        // Added centered at wrap size after the layout's children, so it is drawn above any
        // content left visible.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }
}
