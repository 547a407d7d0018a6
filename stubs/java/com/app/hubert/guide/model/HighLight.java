// Stand-in for the unserved NewbieGuide library: a view left uncovered by the guide overlay.
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int padding;

    public HighLight(View view, Shape shape, int padding) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
    }

    /** Adds this hole to the path, in the coordinates of the overlay {@code over}. */
    public void addTo(Path path, View over) {
        int[] at = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(at);
        over.getLocationInWindow(base);
        RectF r = new RectF(at[0] - base[0] - padding, at[1] - base[1] - padding,
                at[0] - base[0] + view.getWidth() + padding, at[1] - base[1] + view.getHeight() + padding);
        switch (shape) {
            case CIRCLE:
                path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                break;
            case OVAL:
                path.addOval(r, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                path.addRoundRect(r, padding, padding, Path.Direction.CW);
                break;
            default:
                path.addRect(r, Path.Direction.CW);
                break;
        }
    }
}
