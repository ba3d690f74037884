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

  public RegisterTouchDelegateTask(RegisterActivity paramRegisterActivity, View paramView)
  {
    this.activity = paramRegisterActivity;
    this.view = paramView;
  }

  @Override
  public void run()
  {
    // widen the touch area of the small view by 16 pixels on each side
    Rect localRect = new Rect();
    // getHitRect gives parent coordinates, so this.view must be the delegate view's parent. For
    // example, (100,200,140,240) widens to (84,184,156,256).
    RegisterActivity.getGotoLoginView(this.activity).getHitRect(localRect);
    localRect.top -= 16;
    localRect.bottom += 16;
    localRect.left -= 16;
    localRect.right += 16;
    this.view.setTouchDelegate(new TouchDelegate(localRect, RegisterActivity.getGotoLoginView(this.activity)));
  }
}
