/*
 * Click handler whose every click starts registration through startRegisterFor, the same call the
 * keyboard's send action makes.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterSubmitClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  public RegisterSubmitClickListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    RegisterActivity.startRegisterFor(this.activity);
  }
}
