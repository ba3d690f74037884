package com.huawei.dsm.messenger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/** An image button whose word is the view after it in its parent: the word shows and hides with the image. */
public class WordedImageView extends ImageView {

    public WordedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int next = parent.indexOfChild(this) + 1;
            if (next < parent.getChildCount()) {
                parent.getChildAt(next).setVisibility(visibility);
            }
        }
    }
}
