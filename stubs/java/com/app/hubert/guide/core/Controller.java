// Stand-in for the unserved NewbieGuide library: lays a guide's pages one after another over the
// activity, at most showCounts times per label (counted in the app's preferences) unless alwaysShow.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

/**
 * Unlike the library's Controller, this one has no page-change listener, no enter or exit
 * animations and no anchor view, so every page is laid over the activity's decor view.
 */
public class Controller {
    private final Builder b;
    private final ViewGroup mDecor;
    private FrameLayout mCurrent;
    private int mIndex;

    private final View.OnClickListener mNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIndex + 1 < b.pages.size()) {
                showPage(mIndex + 1);
            } else {
                remove();
            }
        }
    };

    Controller(Builder builder) {
        b = builder;
        mDecor = (ViewGroup) builder.activity.getWindow().getDecorView();
    }

    void show() {
        SharedPreferences sp = b.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int count = sp.getInt(b.label, 0);
        if (b.pages.isEmpty() || (!b.alwaysShow && count >= b.showCounts)) {
            return;
        }
        sp.edit().putInt(b.label, count + 1).apply();
        showPage(0);
        if (b.listener != null) {
            b.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        if (mCurrent != null) {
            mDecor.removeView(mCurrent);
        }
        mIndex = index;
        GuidePage page = b.pages.get(index);
        mCurrent = new GuideLayout(b.activity, page.getHighLights());
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(b.activity).inflate(page.getLayoutResId(), mCurrent, false);
            mCurrent.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(mNext);
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        if (page.isEverywhereCancelable()) {
            mCurrent.setOnClickListener(mNext);
        }
        mDecor.addView(mCurrent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the guide off the screen and calls onRemoved. */
    public void remove() {
        if (mCurrent == null) {
            return;
        }
        mDecor.removeView(mCurrent);
        mCurrent = null;
        if (b.listener != null) {
            b.listener.onRemoved(this);
        }
    }

    /** Dims the screen except the highlighted views, and takes every touch. */
    private static class GuideLayout extends FrameLayout {
        private final List<HighLight> highLights;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, List<HighLight> highLights) {
            super(context);
            this.highLights = highLights;
            paint.setColor(0xb2000000);
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HighLight highLight : highLights) {
                highLight.addTo(path, this);
            }
            canvas.drawPath(path, paint);
        }
    }
}
