package com.tallavan.e2links.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that swipes open to the left. Its first child is the row's content and fills the
 * width; the other children (e.g. a delete button) form the menu, laid out to the right of it
 * and shown as the row opens. The swiping is done by OnSwipeItemTouchListener on the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            int w = menu.getLayoutParams().width;
            menu.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), exactHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        menuWidth = getChildCount() > 0 ? x - getChildAt(0).getMeasuredWidth() : 0;
        setOffset(getScrollX());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOffset(0);
    }

    /**
     * How far the content is moved left, from 0 (closed) to the menu's width (open).
     */
    private void setOffset(int offset) {
        scrollTo(Math.max(0, Math.min(offset, menuWidth)), 0);
    }

    /**
     * Whether x (in the coordinates of the RecyclerView holding this row) falls on the shown menu.
     */
    private boolean isOnMenu(RecyclerView rv, float x) {
        int left = 0;
        View view = this;
        while (view != rv) {
            left += view.getLeft();
            view = (View) view.getParent();
            left -= view.getScrollX();
        }
        return x >= left + getWidth() - getScrollX();
    }

    private static SwipeItemLayout find(View view) {
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens and closes the rows of a RecyclerView: a horizontal drag moves the touched row, which
     * on release opens if more than half its menu shows and closes otherwise. At most one row is
     * open; a touch anywhere but on its menu closes it, and a tap on its menu works and closes it.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout openItem;
        private SwipeItemLayout target;
        private float downX, downY;
        private int startOffset;
        private boolean dragging;
        private boolean closing; // this gesture only closed the open row

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    closing = false;
                    target = find(rv.findChildViewUnder(downX, downY));
                    if (openItem != null && openItem.getScrollX() > 0
                            && (openItem != target || !openItem.isOnMenu(rv, downX))) {
                        openItem.setOffset(0);
                        openItem = null;
                        closing = true;
                    }
                    return closing;
                case MotionEvent.ACTION_MOVE:
                    if (closing || dragging) {
                        return true;
                    }
                    if (target == null || target.menuWidth == 0) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        downX = e.getX();
                        startOffset = target.getScrollX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    if (Math.abs(dy) > touchSlop) {
                        target = null; // a vertical scroll
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    if (closing) {
                        return true;
                    }
                    if (!dragging && target != null && target == openItem) {
                        // a tap on the menu: its click runs, then the row closes
                        final SwipeItemLayout item = target;
                        openItem = null;
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                item.setOffset(0);
                            }
                        });
                    }
                    return false;
                default:
                    return closing || dragging;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || target == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    target.setOffset(startOffset - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean open = target.getScrollX() * 2 > target.menuWidth;
                    target.setOffset(open ? target.menuWidth : 0);
                    openItem = open ? target : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
