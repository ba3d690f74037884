/*
 * Holds one shared, static stroke Paint for drawing and changes its state in place. setMaskType
 * swaps its mask filter by a type code, and setEraserMode swaps its transfer mode to CLEAR and
 * back, keeping the previous mode in a static field. Readers such as isEraserMode and
 * isDirectDrawing test that shared paint, so every caller sees the same settings.
 */
package com.huawei.dsm.messenger.paint.util;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class PaintUtil
{

    public PaintUtil()
    {
    }

    /**
     * A fresh paint for smooth freehand strokes: antialiased, dithered, outline only, 8 px wide
     * with round joins and caps.
     */
    public static Paint createDefaultPaint()
    {
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setDither(true);
        paint1.setStyle(android.graphics.Paint.Style.STROKE);
        paint1.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint1.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint1.setStrokeWidth(8F);
        return paint1;
    }

    /**
     * Codes: 0 or any unknown value gives no filter, 1 an emboss, 2 a normal blur, 3 an outer
     * blur. The blur radius is the shared paint's stroke width at this moment, so a width set
     * later is not picked up until setMaskType runs again; an IllegalArgumentException while
     * building is logged and yields no filter.
     */
    public static MaskFilter createMaskFilter(int i)
    {
        if(i == 0)
            return null;
        if(i == 1)
            try
            {
                return new EmbossMaskFilter(new float[] {
                    1.0F, 1.0F, 1.0F
                }, 0.4F, 6F, 3.5F);
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                Util.logNotepad("Check whether the stroke width is 0.");
                illegalargumentexception.printStackTrace();
                return null;
            }
        if(i == 2)
            try
            {
                return new BlurMaskFilter(paint.getStrokeWidth(), android.graphics.BlurMaskFilter.Blur.NORMAL);
            }
            catch(IllegalArgumentException illegalargumentexception1)
            {
                Util.logNotepad("Check whether the stroke width is 0.");
                illegalargumentexception1.printStackTrace();
                return null;
            }
        if(i == 3)
            try
            {
                return new BlurMaskFilter(paint.getStrokeWidth(), android.graphics.BlurMaskFilter.Blur.OUTER);
            }
            catch(IllegalArgumentException illegalargumentexception2)
            {
                Util.logNotepad("Check whether the stroke width is 0.");
                illegalargumentexception2.printStackTrace();
                return null;
            }
        else
            return null;
    }

    public static int getMaskType()
    {
        return maskType;
    }

    public static Paint getPaint()
    {
        return paint;
    }

    public static Boolean isEraserMode()
    {
        // Identity test against the one CLEAR instance this class installs, so a separately made
        // CLEAR mode would not count as eraser mode.
        return Boolean.valueOf(clearXfermode == paint.getXfermode());
    }

    /**
     * A stroke is drawn straight onto the layer's cache while it is made when the eraser is on:
     * a CLEAR path drawn over the view would punch through the whole window, and erasing does not
     * widen the bounds of what was drawn.
     */
    public static boolean isDirectDrawing()
    {
        return isEraserMode().booleanValue();
    }

    public static void setEraserMode(boolean flag)
    {
        // Calls must alternate: turning eraser on twice in a row stores the CLEAR mode itself as
        // the saved one, and turning it off would then keep clearing.
        if(flag)
        {
            savedXfermode = paint.getXfermode();
            paint.setXfermode(clearXfermode);
            return;
        } else
        {
            paint.setXfermode(savedXfermode);
            return;
        }
    }

    public static void setMaskType(int i)
    {
        maskType = i;
        paint.setMaskFilter(createMaskFilter(i));
    }

    private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR);
    private static int maskType = 0;
    private static Paint paint = createDefaultPaint();
    private static Xfermode savedXfermode;

}
