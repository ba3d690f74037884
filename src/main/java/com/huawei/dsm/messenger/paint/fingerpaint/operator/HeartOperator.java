/*
 * Traces a heart from a parametric curve scaled to the element's bounding box, with the heart's
 * bottom point at the centre of the box's bottom edge. heartX and heartY give one half of the
 * outline for an angle in degrees and a scale m, and the other half is mirrored by negating x.
 * buildPath returns the outline as one Path, while draw strokes it segment by segment with the
 * element's style and adds the selection outline.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;
import android.graphics.Path;

import com.huawei.dsm.messenger.paint.element.Heart;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

public class HeartOperator extends ElementOperator {
    public static float heartX(double theta, double m) {
        // The radius term -t*t + 40t + 1200 is scaled by m and projected with sine for x and
        // negated cosine for y. At t = 0 the point sits 1200*m straight above the origin, and at t
        // = 60 the radius is 0, so the point is the origin itself.
        return (float) (((((-theta) * theta) + (40.0d * theta)) + 1200.0d) * m * Math.sin((3.141592653589793d * theta) / 180.0d));
    }

    public static Path buildPath(float l, float t, float r, float b) {
        Path path = new Path();
        float width = r - l;
        // m maps the curve's largest radius, 1600 at t = 20, onto the shorter side. A 160 by 200
        // box gives m = 0.1, so the top cleft sits 120 above the bottom.
        double m = Math.min(width, b - t) / 1600.0f;
        int cx = (int) ((l + r) / 2.0f);
        int cy = (int) b;
        path.moveTo(((float) cx) + heartX(0.0d, m), ((float) cy) + heartY(0.0d, m));
        for (int i = 1; i <= 60; i++) {
            double theta = (double) i;
            path.lineTo(((float) cx) + heartX(theta, m), ((float) cy) + heartY(theta, m));
        }
        // The second loop walks back from 60 to 0 on the mirrored half, so the path ends at the
        // cleft where it started.
        for (int i = 60; i >= 0; i--) {
            path.lineTo(((float) cx) - heartX((double) i, m), ((float) cy) + heartY((double) i, m));
        }
        return path;
    }

    public static float heartY(double theta, double m) {
        return (float) (-(((((-theta) * theta) + (40.0d * theta)) + 1200.0d) * m * Math.cos((3.141592653589793d * theta) / 180.0d)));
    }

    private void drawHeart(Canvas canvas) {
        // Uses the same curve as buildPath, but each step draws the right segment and its mirrored
        // left segment directly with the shared static paint.
        double m = Math.min(this.width, this.height) / 1600.0f;
        int cx = (int) ((this.left + this.right) / 2.0f);
        int cy = (int) this.bottom;
        float lastX = heartX(0.0d, m);
        float lastY = heartY(0.0d, m);
        for (int i = 1; i <= 60; i++) {
            float x = heartX((double) i, m);
            float y = heartY((double) i, m);
            canvas.drawLine(((float) cx) + lastX, ((float) cy) + lastY, ((float) cx) + x, ((float) cy) + y, paint);
            canvas.drawLine(((float) cx) - lastX, ((float) cy) + lastY, ((float) cx) - x, ((float) cy) + y, paint);
            lastX = x;
            lastY = y;
        }
    }

    public void draw(Canvas canvas) {
        if (canvas != null && this.element != null) {
            paint.setColor(((Heart) this.element).getColor());
            paint.setStrokeWidth(((Heart) this.element).getStrokeWidth());
            paint.setAlpha(((Heart) this.element).getAlpha());
            paint.setMaskFilter(PaintUtil.createMaskFilter(((Heart) this.element).getMaskFilter()));
            drawHeart(canvas);
            if (this.element.isSelected()) {
                drawBorder(canvas);
            }
        }
    }
}
