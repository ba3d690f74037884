/*
 * A LinearLayout that paints a speech-bubble drawable behind its children, sized to the whole
 * view. The direction selects the outgoing drawable (RIGHT) or the incoming one, and the filter
 * color tints it by multiplying. Setters trigger work only when the value changes.
 */
package com.huawei.dsm.messenger.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;

public class MessageViewBackground extends LinearLayout {
    private MsgDirection direction = MsgDirection.RIGHT;
    private int filterColor = Color.WHITE;
    /**
     * Starts as the outgoing bubble, matching the default RIGHT direction.
     */
    private Drawable background;

    public MessageViewBackground(Context context) {
        this(context, null);
    }

    public MessageViewBackground(Context context, AttributeSet attrs) {
        super(context, attrs);

        background = context.getResources().getDrawable(R.drawable.outgoing);
    }

    private void drawBackground(Canvas canvas) {
        ColorFilter colorFilter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);

        background.setBounds(0, 0, getWidth(), getHeight());
        // Multiplying by white leaves the colors unchanged, so white removes the filter; any other
        // color tints the drawable.
        if (filterColor == Color.WHITE) {
            background.clearColorFilter();

        } else {
            background.setColorFilter(colorFilter);
        }

        background.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bubble is drawn before the children so they appear on top of it.
        drawBackground(canvas);

        super.dispatchDraw(canvas);
    }

    public int getFilterColor() {
        return filterColor;
    }

    public MsgDirection getMessageDirection() {
        return direction;
    }

    public void setFilterColor(int filterColor) {
        if (this.filterColor != filterColor) {
            this.filterColor = filterColor;
            this.invalidate();
        }
    }

    public void setMessageDirection(MsgDirection direction) {
        if (this.direction != direction) {
            this.direction = (direction == null) ? MsgDirection.RIGHT : direction;
            // The new drawable has no filter yet; drawBackground sets it, or clears it for white,
            // on the next draw.
            background = getResources().getDrawable(
                    this.direction == MsgDirection.RIGHT ? R.drawable.outgoing : R.drawable.incoming);
            this.requestLayout();
            this.invalidate();
        }
    }
}
