/*
 * Draws a vertical A-Z plus "#" index strip and maps a touch's y coordinate back to one of its
 * labels. The text size comes from screen density, and each label takes one font-line height.
 * letterAt divides by the same labelHeight that onDraw steps by, so hit testing stays aligned with
 * what is drawn, even after onSizeChanged shrinks both.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppConfig;
import unnamed.ImageFilters;

public class FastScrollView
    extends View
{
    /**
     * There are 27 labels in draw order, and the row index from letterAt maps directly into this
     * array.
     */
    private static final String[] indexLabels = { "A", "B", "C", "D", "E",
        "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private static final int labelCount = indexLabels.length;

    private float textSize = 10f;

    private Paint paint = new Paint();

    private float labelHeight;

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The raw values are passed straight to setTextSize, which takes pixels, so the size is
        // picked in three steps rather than scaled by density.
        if (AppConfig.density < 1f) {
            textSize = 7f;
        } else if (AppConfig.density > 1f) {
            textSize = 17f;
        } else {
            textSize = 10f;
        }
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setColor(0xff959aa0);

        // The first row height is a full font line, from the top metric to the bottom;
        // onSizeChanged replaces it once the view has a size.
        labelHeight = paint.getFontMetrics().bottom
            - paint.getFontMetrics().top;

    }

    String letterAt(float y) {
        // Example: with labelHeight 20, y = 45 gives index 2, "C"; a y at or beyond 27 rows gives
        // null.
        int index = (int) ((y - 0) / labelHeight);
        if (index < 0 || index >= labelCount) {
            return null;
        }

        return indexLabels[index];
    }

    /**
     * A strip shorter than the font's 27 rows shrinks its rows, text and all, so that "#" still
     * lies within it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Restoring the base size first means the font height measured next does not depend on an
        // earlier shrink.
        paint.setTextSize(textSize);
        float fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        // Example: a font height of 20 and h = 270 give 270 / 540 = 0.5, so the text halves and
        // rows become 10 px; a tall strip keeps a scale of 1, and h = 0 avoids a divide by zero.
        float scale = h > 0 ? Math.min(1f, h / (fontHeight * labelCount)) : 1f;
        paint.setTextSize(textSize * scale);
        labelHeight = fontHeight * scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.setDrawFilter(ImageFilters.drawFilter);
        float offy = 0;
        for (int i = 0; i < labelCount; i++) {
            // Row i's baseline sits at (i + 1) × labelHeight, the bottom of its row; x is half the
            // view width.
            offy += labelHeight;
            canvas.drawText(indexLabels[i], getWidth()>>1, offy, paint);
        }
        canvas.restore();
    }

}
