// Stand-in for the unserved Banner library: shows its images one at a time through the given
// ImageLoader, turns to the next every delay, and reports a tap with the shown index.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView mImage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mLoader;
    private OnBannerListener mListener;
    private int mDelay = 2000;
    private int mIndex;
    private boolean mStarted;

    /**
     * Images change in place with no slide and cannot be swiped by hand, and the timer keeps
     * turning while the banner is touched, unlike the library, which animates each change through
     * a ViewPager and pauses auto-play while a finger is down.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mImages.isEmpty()) {
                show((mIndex + 1) % mImages.size());
            }
            mHandler.postDelayed(this, mDelay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mImages.isEmpty()) {
                    mListener.OnBannerClick(mIndex);
                }
            }
        });
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<Object>() : images;
        if (mStarted) {
            show(mIndex < mImages.size() ? mIndex : 0);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        mLoader = loader;
        return this;
    }

    public Banner setDelayTime(int delay) {
        mDelay = delay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mStarted = true;
        show(0);
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, mDelay);
        return this;
    }

    private void show(int index) {
        mIndex = index;
        if (mLoader != null && index < mImages.size()) {
            mLoader.displayImage(getContext(), mImages.get(index), mImage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, mDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
