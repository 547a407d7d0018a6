// Stand-in for the unserved XRecyclerView library: a RecyclerView that wraps the adapter with a
// pull-to-refresh header (adapter position 0) and a load-more footer (last position).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mBarHeight;
    private final AdapterDataObserver mObserver = new Forwarder();
    private Adapter mInner;
    private WrapAdapter mWrap;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int mPull;          // header height while it is being pulled
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeader = bar(context);
        mFooter = bar(context);
        update();
    }

    private static TextView bar(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        mPull = 0;
        update();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        update();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        update();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        update();
    }

    public void refreshComplete() {
        refreshing = false;
        mPull = 0;
        update();
    }

    /** Shows the header as refreshing and calls onRefresh, as a released pull does. */
    public void refresh() {
        if (pullRefreshEnabled && !refreshing && mLoadingListener != null) {
            refreshing = true;
            update();
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        if (adapter == null) {
            mWrap = null;
            super.setAdapter(null);
            return;
        }
        adapter.registerAdapterDataObserver(mObserver);
        mWrap = new WrapAdapter();
        super.setAdapter(mWrap);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // Header and footer take a whole row; the caller's rows keep their own positions.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isInnerPosition(position) ? inner.getSpanSize(position - 1) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    /** Calls onLoadMore once the caller's last row is in view, until loadMoreComplete/setNoMore. */
    private void checkLoadMore() {
        // Only a LinearLayoutManager, or a GridLayoutManager since it is a subclass, can trigger
        // onLoadMore in this stub, unlike the library, which also checks the last visible rows of
        // a StaggeredGridLayoutManager.
        if (mLoadingListener == null || mInner == null || !loadingMoreEnabled || noMore || loadingMore
                || refreshing || mInner.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= mInner.getItemCount()) {
            loadingMore = true;
            update();
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // The header is attached only while the list is at its top.
                if (pullRefreshEnabled && !refreshing && mHeader.getParent() != null && (dy > 0 || mPull > 0)) {
                    mPull = Math.max(0, mPull + (int) (dy / 2));
                    update();
                }
                break;
            default:
                mLastY = -1;
                if (mPull >= mBarHeight && mLoadingListener != null) {
                    refresh();
                } else if (mPull > 0) {
                    mPull = 0;
                    update();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Header and footer here are plain text bars whose height is changed, unlike the library,
     * which shows an arrow and a progress indicator in them.
     */
    private void update() {
        mHeader.setText(refreshing ? "Refreshing..." : mPull >= mBarHeight ? "Release to refresh" : "Pull down to refresh");
        setHeight(mHeader, refreshing ? mBarHeight : mPull);
        mFooter.setText(loadingMore ? "Loading..." : "No more");
        setHeight(mFooter, loadingMore || noMore ? mBarHeight : 0);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private boolean isInnerPosition(int position) {
        return mInner != null && position > 0 && position <= mInner.getItemCount();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return isInnerPosition(position) ? mInner.getItemViewType(position - 1) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? mHeader : mFooter) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isInnerPosition(position)) {
                mInner.onBindViewHolder(holder, position - 1);
            }
        }
    }

    /** Passes the caller's adapter changes on, one position further down. */
    private class Forwarder extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mWrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            mWrap.notifyItemRangeChanged(start + 1, count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            mWrap.notifyItemRangeChanged(start + 1, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            mWrap.notifyItemRangeInserted(start + 1, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            mWrap.notifyItemRangeRemoved(start + 1, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            mWrap.notifyItemMoved(from + 1, to + 1);
        }
    }
}
