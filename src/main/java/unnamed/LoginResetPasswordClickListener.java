package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class LoginResetPasswordClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  public LoginResetPasswordClickListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, ResetPasswordActivity.class);
    // Passes the typed phone and password and the activity's msdn to the reset screen under the
    // keys phone, password and msdn. The login screen stays open.
    String str1 = LoginActivity.getPhoneEdit(this.activity).getText().toString();
    String str2 = LoginActivity.getPasswordEdit(this.activity).getText().toString();
    localIntent.putExtra("phone", str1);
    localIntent.putExtra("password", str2);
    localIntent.putExtra("msdn", LoginActivity.getCountryCode(this.activity));
    this.activity.startActivity(localIntent);
  }
}
