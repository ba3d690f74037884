package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;

import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

public class RectangleOperator extends ElementOperator {

    @Override
    public void draw(Canvas canvas) {
        if (null == canvas || null == element) {
            return;
        }
        // elementPaint is shared, so every property is set on each draw to keep values from a
        // previous element out.
        elementPaint.setColor(((Rectangle) element).getColor());
        elementPaint.setStrokeWidth(((Rectangle) element).getStrokeWidth());
        elementPaint.setAlpha(((Rectangle) element).getAlpha());
        elementPaint.setMaskFilter(PaintUtil.createMaskFilter(((Rectangle) element).getMaskFilter()));
        canvas.drawRect(left, top, right, bottom, elementPaint);

        // Drawn after the rectangle so the selection border sits on top.
        if (element.isSelected()) {
            drawBorder(canvas);
        }
    }
}
