/*
 * Click handler that reports a "go_register" event, opens RegisterActivity and then finishes the
 * login screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class LoginRegisterClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  public LoginRegisterClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The key and value each join two parts with ';', giving "dt;act" and "landing;go_register".
    ServiceSender.sendCommand("dt" + ";" + "act", "landing" + ";" + "go_register", "1");
    Intent intent = new Intent(this.activity, RegisterActivity.class);
    this.activity.startActivity(intent);
    // After finish, pressing back from the register screen does not return here.
    this.activity.finish();
  }
}
