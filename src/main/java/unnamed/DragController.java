package unnamed;

import android.view.View;

public abstract interface DragController {
    /**
     * Start Drag and drop.
     *
     * @param view       the view to drag
     * @param source     the source of the drag
     * @param dragInfo   the item being dragged
     * @param dragAction the drag action
     */
    public abstract void startDrag(View view,
                                   DropCompletedListener source,
                                   Object dragInfo, int dragAction);

    /**
     * Stop Drag and drop.
     *
     * @param rawX The raw x coordinate during dragging.
     * @param rawY The raw y coordinate during dragging.
     */
    public abstract void stopDrag(float rawX, float rawY);
}
