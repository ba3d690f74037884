package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterSubmitClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  public RegisterSubmitClickListener(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Same entry point as the send action in RegisterEditorActionListener.
    RegisterActivity.startRegisterFor(this.activity);
  }
}
