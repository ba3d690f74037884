/*
 * Draws a triangle element into its bounds with the shared paint, setting colour, stroke width,
 * alpha and mask filter on every draw, and adds the selection border when the element is selected.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;
import android.graphics.Path;

import com.huawei.dsm.messenger.paint.element.Triangle;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

public class TriangleOperator extends ElementOperator {

	@Override
	public void draw(Canvas canvas) {
		if (null == canvas || null == element) {
			return;
		}

		paint.setColor(((Triangle) element).getColor());
		paint.setStrokeWidth(((Triangle) element).getStrokeWidth());
		paint.setAlpha(((Triangle) element).getAlpha());
		paint
				.setMaskFilter(PaintUtil
						.createMaskFilter(((Triangle) element).getMaskFilter()));

		// The apex sits at the top centre and the base runs along the bottom edge.
		Path path = new Path();
		path.moveTo((left + right) / 2, top);
		path.lineTo(right, bottom);
		path.lineTo(left, bottom);
		path.close();

		canvas.drawPath(path, paint);

		if (element.isSelected()) {
			drawBorder(canvas);
		}
	}
}
