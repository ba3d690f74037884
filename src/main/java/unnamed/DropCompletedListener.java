/*
 * Callback that receives the drop target view and whether the drag succeeded.
 */
package unnamed;

import android.view.View;

/*
 * 拖动接口，拖放结束时回调onDropCompleted
 */
public interface DropCompletedListener {
    public abstract void onDropCompleted(View target, boolean success);
}
