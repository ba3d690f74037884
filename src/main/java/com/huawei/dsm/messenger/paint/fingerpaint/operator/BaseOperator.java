/*
 * Holds the bounding box used by the operators in this package, hit-tests a touch point against
 * that box with a 20-pixel tolerance band, and draws an outline 5 pixels outside the box.
 * Subclasses fill left, top, right, bottom, width and height from an element before hit-testing,
 * dragging or drawing. The hitTest result is the mode that ElementOperator.dragHandle later acts
 * on.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.huawei.dsm.messenger.paint.util.PaintUtil;

public abstract class BaseOperator implements IOperator {
    /**
     * Both paints are static, so every operator instance shares and overwrites the same colour,
     * stroke, alpha and mask filter; each draw method sets them again before drawing.
     */
    protected static Paint paint = PaintUtil.createDefaultPaint();
    protected static Paint borderPaint = PaintUtil.createDefaultPaint();
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    protected float width;
    protected float height;

    // Returns 1 plus edge flags (2 left, 4 right, 8 top, 16 bottom) near the point, or 32 when inside.
    public int hitTest(float x, float y) {
        // Bounds are rounded to ints so Rect.contains can be used. Example with a box 100..200
        // wide and 50..150 high: a touch at (105, 100) is within 20 of the left edge and inside
        // the vertical band, giving 1|2 = 3. A touch at (150, 100) matches no edge, leaves state 1
        // and lies inside, so 32 is returned.
        Rect rect = new Rect(Math.round(this.left), Math.round(this.top), Math.round(this.right), Math.round(this.bottom));
        boolean inRectY = false;
        boolean inRectX = false;
        int state = 1;
        // The bands reach 20 pixels past the box so that an edge only counts when the touch is
        // also alongside that edge, not far beyond its ends.
        if (y >= rect.top - 20.0f && y < rect.bottom + 20.0f) {
            inRectY = true;
        }
        if (x >= rect.left - 20.0f && x < rect.right + 20.0f) {
            inRectX = true;
        }
        if (Math.abs(rect.left - x) < 20.0f && inRectY) {
            state = 1 | 2;
        }
        if (Math.abs(rect.right - x) < 20.0f && inRectY) {
            state |= 4;
        }
        if (Math.abs(rect.top - y) < 20.0f && inRectX) {
            state |= 8;
        }
        if (Math.abs(rect.bottom - y) < 20.0f && inRectX) {
            state |= 16;
        }
        if (state == 1 && rect.contains((int) x, (int) y)) {
            return 32;
        }
        return state;
    }

    public void drawBorder(Canvas canvas) {
        borderPaint.setColor(-7829368);
        borderPaint.setStrokeWidth(5.0f);
        canvas.drawRect(this.left - 5.0f, this.top - 5.0f, this.right + 5.0f, this.bottom + 5.0f, borderPaint);
    }
}
