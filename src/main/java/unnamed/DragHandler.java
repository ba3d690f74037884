/*
 * Contract for starting a drag of a view and for resetting the handler.
 */
package unnamed;

import android.view.View;

public abstract interface DragHandler {
    public abstract void startDrag(View view, DropCompletedListener source, Object dragInfo, int dragAction);

    public abstract void reset();
}
