/*
 * Runnable that enlarges the tap target of the go-to-login view by installing a touch delegate on
 * view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterTouchDelegateTask
  implements Runnable
{
  final RegisterActivity activity;
  final View view;

  public RegisterTouchDelegateTask(RegisterActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void run()
  {
    // widen the touch area of the small view by 16 pixels on each side
    Rect hitRect = new Rect();
    // getHitRect gives the rect in the parent's coordinates, so view must be that parent. Before
    // layout, the rect is empty.
    RegisterActivity.getGotoLoginView(this.activity).getHitRect(hitRect);
    hitRect.top -= 16;
    hitRect.bottom += 16;
    hitRect.left -= 16;
    hitRect.right += 16;
    // For example, a hit rect of 0,0,40,20 becomes -16,-16,56,36, and touches there are forwarded
    // to the go-to-login view.
    this.view.setTouchDelegate(new TouchDelegate(hitRect, RegisterActivity.getGotoLoginView(this.activity)));
  }
}
