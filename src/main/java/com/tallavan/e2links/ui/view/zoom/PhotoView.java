/*
 * Draws its drawable through two matrices: baseMatrix fits the image, centered, into the padded
 * area, and zoomMatrix holds the user's scale and pan, applied after it. Pinches and double taps
 * go through zoom, which clamps the combined zoom to 1x..4x, and drags translate zoomMatrix
 * directly. Every change then runs applyMatrix, which corrects the pan and hands the product to
 * setImageMatrix. A new drawable or a new view size resets both matrices to the fitted state.
 */
package com.tallavan.e2links.ui.view.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView showing its image fitted to the view, zoomed (1x to 4x) by pinching or double
 * tapping, and moved by dragging while zoomed.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix(); // fits the image into the view
    private final Matrix zoomMatrix = new Matrix(); // the user's zoom and pan on top of it
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because this class's setScaleType ignores every call; MATRIX is what makes
        // setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // At about 1x (the 1.01 margin absorbs float error) it zooms in to 2x at the tap;
                // otherwise the factor 1/scale returns to 1x, e.g. at 2.5x the factor is 0.4.
                zoom(scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap not followed by a second one is reported as a click, so an OnClickListener
                // on this view still fires.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning while a pinch is in progress; the distances are previous minus
                // current position, hence the negation.
                if (!scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        resetZoom();
    }

    /**
     * The scale type stays MATRIX.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getScale() > 1.01f && getParent() != null) {
            // keeps a scrolling parent from taking the drag while zoomed
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // zoomMatrix only ever gets equal x and y scales plus translations, so its x scale is the
        // zoom level.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting zoom, not the factor: at 3x a pinch factor of 2 gives min(4, 6) / 3
        // = 1.33, ending at 4x; at 1x a factor of 0.5 gives 1, so the image never shrinks below
        // the fitted size.
        factor = Math.max(1f, Math.min(MAX_SCALE, scale * factor)) / scale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void resetZoom() {
        // setImageDrawable also runs from ImageView's constructor, before the fields are set
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable or a measured size, baseMatrix stays the identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image on screen: centered along a side where it is smaller than the view, and
     * without a gap at the edges along a side where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // bounds now holds the image's rectangle as drawn, in content coordinates.
            drawMatrix.mapRect(bounds);
            // The correction goes into zoomMatrix, so it carries into the next gesture.
            zoomMatrix.postTranslate(shift(bounds.left, bounds.right, width), shift(bounds.top, bounds.bottom, height));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Translation along one axis for an image spanning start..end in a view of the given size;
     * e.g. size 200 and span -150..150 gives 200 - 150 = 50, closing the gap at the end, while
     * -50..250 gives 0.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // The image fits along this axis, so center it: size 100 and span 10..70 gives (100 -
            // 60) / 2 - 10 = 10.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
