package com.huawei.dsm.messenger.util.face.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the emoji panel around the workspace; it knows the workspace that scrolls when an
 * emoticon is dragged to an edge.
 */
public class DragLayer extends FrameLayout {
    private Workspace dragScroller;
    /** 0 idle, 1 waiting to scroll */
    private int scrollState;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragScoller(Workspace scroller) {
        dragScroller = scroller;
    }

    public static Workspace getDragScroller(DragLayer layer) {
        return layer.dragScroller;
    }

    public static void setScrollState(DragLayer layer, int state) {
        layer.scrollState = state;
    }
}
