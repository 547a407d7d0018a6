package com.tallavan.e2links.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose MATCH_PARENT height, shown as a drop-down, ends at the bottom of the screen
 * (since Android 7 it would otherwise cover the anchor too).
 */
public class PopupWindowCompat extends PopupWindow {
    private boolean fillBelow;

    public PopupWindowCompat(View contentView) {
        super(contentView);
    }

    @Override
    public void setHeight(int height) {
        fillBelow = height == ViewGroup.LayoutParams.MATCH_PARENT;
        super.setHeight(height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (fillBelow) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            super.setHeight(height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.showAsDropDown(anchor);
    }
}
