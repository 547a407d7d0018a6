package com.tallavan.e2links.ui.interfaces;

import android.view.View;

/**
 * <pre>
 *     desc  : recyclerview点击接口
 * </pre>
 */

public interface OnItemClickListener {
    /**
     * view is the tapped row's root view. position is that row's index in the adapter's list.
     */
    void onItemClick(View view, int position);
}
