/*
 * Draws a circle element as the largest circle centred in its bounding box, using the element's
 * colour, stroke width, alpha and mask filter, and adds the selection outline when the element is
 * selected.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;

import com.huawei.dsm.messenger.paint.element.Circle;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

class CircleOperator extends ElementOperator {
    @Override
    public void draw(Canvas canvas) {
        if (canvas != null && this.element != null) {
            paint.setColor(((Circle) this.element).getColor());
            paint.setStrokeWidth(((Circle) this.element).getStrokeWidth());
            paint.setAlpha(((Circle) this.element).getAlpha());
            paint.setMaskFilter(PaintUtil.createMaskFilter(((Circle) this.element).getMaskFilter()));
            float cx = (this.left + this.right) / 2.0f;
            float cy = (this.top + this.bottom) / 2.0f;
            // The radius uses the shorter side, so a 100 by 60 box gives r = 30 and the circle
            // stays inside the box.
            float r = Math.min(this.width, this.height) / 2.0f;
            canvas.drawCircle(cx, cy, r, paint);
            if (this.element.isSelected()) {
                drawBorder(canvas);
            }
        }
    }
}
