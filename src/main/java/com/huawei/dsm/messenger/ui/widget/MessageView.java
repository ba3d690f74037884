/*
 * A RelativeLayout that stores a message side and a tint color; each setter redraws, and the
 * direction setter also re-lays out, only when the value changes.
 */
package com.huawei.dsm.messenger.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MessageView extends RelativeLayout {
    /**
     * RIGHT and white are the values the getters report until a setter changes them.
     */
    private MsgDirection direction = MsgDirection.RIGHT;
    private int filterColor = Color.WHITE;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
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
            // A null direction is stored as RIGHT.
            this.direction = (direction == null) ? MsgDirection.RIGHT : direction;
            this.requestLayout();
            this.invalidate();
        }
    }
}
