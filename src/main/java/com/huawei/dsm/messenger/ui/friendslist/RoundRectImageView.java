/*
 * Draws its image clipped to a rounded rectangle with 6-pixel corner radii, and stretches the
 * drawable to fill the whole view. The clip path is built from the drawing rect on the first draw
 * and reused after that.
 */
package com.huawei.dsm.messenger.ui.friendslist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.dsm.messenger.ui.trends.MyImage;

import unnamed.ImageFilters;

public class RoundRectImageView extends MyImage {
    /**
     * Built lazily in onDraw and not rebuilt afterwards, so later draws reuse the first size's
     * shape.
     */
    private Path roundPath;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void updateRoundPath() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        roundPath = new Path();
        roundPath.addRoundRect(new RectF(rect), 6f, 6f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore calls bracket the clip and the draw filter, so neither carries over
        // to anything drawn later on the same canvas.
        canvas.save();

        if (null != getDrawable()) {
            // The bounds are reset to the view size on every draw, which matches the FIT_XY scale
            // type.
            getDrawable().setBounds(0, 0, getWidth(), getHeight());
        }

        if (null == roundPath) {
            updateRoundPath();
        }
        canvas.clipPath(roundPath);
        canvas.setDrawFilter(ImageFilters.drawFilter);
        super.onDraw(canvas);
        canvas.restore();
    }
}
