/*
 * Callback interface that is told which TouchView was touched.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.TouchView;

public abstract interface TouchViewListener
{
  public abstract void onTouchView(TouchView paramTouchView);
}
