/*
 * Click handler that opens the reset-password screen. It passes the current phone and password
 * text and the activity's country code as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class LoginResetPasswordClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  public LoginResetPasswordClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, ResetPasswordActivity.class);
    String phone = LoginActivity.getPhoneEdit(this.activity).getText().toString();
    String password = LoginActivity.getPasswordEdit(this.activity).getText().toString();
    // The receiving screen reads these under the keys "phone", "password" and "msdn"; the country
    // code travels under "msdn".
    intent.putExtra("phone", phone);
    intent.putExtra("password", password);
    intent.putExtra("msdn", LoginActivity.getCountryCode(this.activity));
    // The login activity is not finished, so backing out of the reset screen returns to it.
    this.activity.startActivity(intent);
  }
}
