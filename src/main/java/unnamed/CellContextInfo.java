package unnamed;

import android.view.ContextMenu;
import android.view.View;

public final class CellContextInfo implements ContextMenu.ContextMenuInfo {
    /**
     * The view in the cell.
     */
    public View targetView;

    /**
     * The x position of the cell.
     */
    public int cellX;

    /**
     * The y position of the cell.
     */
    public int cellY;

    public int screen;

    public int spanX;

    public int spanY;

    public boolean valid;

    @Override
    public String toString() {
        return "Cell[view=" + (targetView == null ? "null" : targetView.getClass())
                + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
