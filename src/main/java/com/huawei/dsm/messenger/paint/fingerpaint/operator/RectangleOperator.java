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
        // the paint is shared, so every property is set on each draw to keep values from a
        // previous element out.
        paint.setColor(((Rectangle) element).getColor());
        paint.setStrokeWidth(((Rectangle) element).getStrokeWidth());
        paint.setAlpha(((Rectangle) element).getAlpha());
        paint.setMaskFilter(PaintUtil.createMaskFilter(((Rectangle) element).getMaskFilter()));
        canvas.drawRect(left, top, right, bottom, paint);

        // Drawn after the rectangle so the selection border sits on top.
        if (element.isSelected()) {
            drawBorder(canvas);
        }
    }
}
