/*
 * Activity base for layouts that contain a support Toolbar. Every setContentView overload looks up
 * the toolbar and the content's root view again after the content is set, so both fields follow
 * the latest layout. toolbar is null when the layout has no R.id.toolbar, and setCustomToolbar
 * then falls back to the plain activity title.
 */
package com.tallavan.e2links.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.tallavan.e2links.R;

/**
 * Screens whose layout holds a support Toolbar with id "toolbar".
 */
public class TitleActivity extends BaseActivity {
    protected Toolbar toolbar;
    /** The content's root view. */
    protected View rootView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findTitleViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findTitleViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        findTitleViews();
    }

    private void findTitleViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // android.R.id.content is the frame that holds the set content, so its first child is the
        // layout's root or the view that was passed in.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Toolbar as action bar with the title, and icon as the navigation button that closes the screen. */
    public void setCustomToolbar(Drawable icon, String title) {
        // Without a toolbar, only the window title is set; icon is ignored.
        if (toolbar == null) {
            setTitle(title);
            return;
        }
        // The toolbar becomes the support action bar only when none exists yet, so repeated calls
        // don't install it again.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationIcon(icon);
        // The navigation button closes the screen the same way finish does anywhere else.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
