/*
 * Task that scrolls the DragLayer's scroll target one step left or right, then sets the layer's
 * scroll state to 0; it does nothing when the layer has no scroller.
 */
package unnamed;

import com.huawei.dsm.messenger.util.face.layout.DragLayer;

public class ScrollRunnable implements Runnable {
    /**
     * left=0; right=1 拖动时向左或向右滚动
     */
    private int mDirection;

    final DragLayer dragLayer;

    public ScrollRunnable(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    /**
     * Any value other than 0 scrolls right.
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void run() {
        if (DragLayer.getDragScroller(dragLayer) != null) {
            if (mDirection == 0) {
                DragLayer.getDragScroller(dragLayer).scrollLeft();
            } else {
                DragLayer.getDragScroller(dragLayer).scrollRight();
            }
            DragLayer.setScrollState(dragLayer, 0);
        }
    }
}
