/*
 * An EditText whose layout requests stay on this view alone and never reach its parent.
 */
package com.huawei.dsm.messenger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MsgEditText extends EditText {

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        // forceLayout only marks this view for layout, so text edits don't re-lay out the parents.
        super.forceLayout();
    }
}
