/*
 * Draws a diamond element as a closed path through the midpoints of its bounding box's four sides,
 * styled from the element and outlined when the element is selected.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;
import android.graphics.Path;

import com.huawei.dsm.messenger.paint.element.Diamond;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

class DiamondOperator extends ElementOperator {
    @Override
    public void draw(Canvas canvas) {
        if (canvas != null && this.element != null) {
            paint.setColor(((Diamond) this.element).getColor());
            paint.setStrokeWidth(((Diamond) this.element).getStrokeWidth());
            paint.setAlpha(((Diamond) this.element).getAlpha());
            paint.setMaskFilter(PaintUtil.createMaskFilter(((Diamond) this.element).getMaskFilter()));
            // Vertices run left-middle, top-centre, right-middle, bottom-centre. For a box 0..100
            // by 0..60 that is (0,30), (50,0), (100,30), (50,60), and close() adds the last side
            // back to the start.
            Path path = new Path();
            path.moveTo(this.left, (this.top + this.bottom) / 2.0f);
            path.lineTo((this.left + this.right) / 2.0f, this.top);
            path.lineTo(this.right, (this.top + this.bottom) / 2.0f);
            path.lineTo((this.left + this.right) / 2.0f, this.bottom);
            path.close();
            canvas.drawPath(path, paint);
            if (this.element.isSelected()) {
                drawBorder(canvas);
            }
        }
    }
}
