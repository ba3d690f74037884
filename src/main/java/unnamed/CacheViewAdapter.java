/*
 * Contract for a source of cached views: an item count, view creation by type, binding a view to a
 * position, and a visible-child change notice.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface CacheViewAdapter {

    public int getCount();

    public View getView(Context context, int type);

    public void initCacheView(Context context, int position, View view);

    public void onVisiableChildChanged(int oldPos, int visiablePosition);
}
