/*
 * Takes the register screen's results on the handler's thread and moves the user on: message 1
 * (number verified) reports success, clears RegisterLogic's registering and submitting flags and
 * opens SettingInfoActivity, while message 4 first asks for the phone type once, then requests a
 * server SMS code and opens VerifyPhoneNumberActivity. Other codes dismiss the progress dialog and
 * show a toast, or show and hide the wait layout. State is shared through RegisterLogic's
 * singleton flags and RegisterActivity's static phone-type flag, which RegisterRegisterTask's
 * 60-second wait thread also reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

public class PhoneRegisterHandler extends Handler
{
  final RegisterActivity activity;

  public PhoneRegisterHandler(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int what = msg.what;
    Log.i("RegisterActivity", "Register handler message: " + what);
    switch (what)
    {
    case 1:
    {
      String countryNum = RegisterActivity.getCertificate(this.activity).getCountryNum();
      String phone = RegisterActivity.getCertificate(this.activity).getPhone();
      // The first argument lists keys and the second their values, joined by ";" in the same
      // order, so dt=welcome, act=start_login, next=password, then country, phone and
      // fail_type=ok.
      ServiceSender.sendCommand("dt" + ";" + "act" + ";" + "next" + ";" + "country" + ";" + "phone" + ";" + "fail_type", "welcome" + ";" + "start_login" + ";" + "password" + ";" + countryNum + ";" + phone + ";" + "ok", "1");
      // Clearing the registering flag also stops RegisterRegisterTask's wait thread from sending
      // message 4 when its 60 seconds run out.
      RegisterLogic.getInstance().setRegistering(false);
      RegisterLogic.getInstance().setSubmitting(false);
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      Intent intent = new Intent();
      intent.setClass(this.activity, SettingInfoActivity.class);
      // A pending blog share that opened the register screen is carried over, extras and action
      // included, to the set-up screen.
      if ((RegisterActivity.getShareIntent(this.activity) != null) && ("com.huawei.dsm.messenger.ui.trends.shareblog".equals(RegisterActivity.getShareIntent(this.activity).getAction())))
      {
        intent.putExtras(RegisterActivity.getShareIntent(this.activity).getExtras());
        intent.setAction("com.huawei.dsm.messenger.ui.trends.shareblog");
      }
      this.activity.startActivity(intent);
      // Finishing keeps the register screen off the back stack once the account moves on to
      // set-up.
      this.activity.finish();
      break;
    }
    case 2:
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      RegisterActivity.showToastFor(this.activity, this.activity.getResources().getString(R.string.error_register));
      RegisterLogic.getInstance().setRegistering(false);
      RegisterLogic.getInstance().setSubmitting(false);
      break;
    case 4:
      // Message 4 arrives with the certificate as its object; without it nothing happens.
      if (msg.obj != null)
      {
        // the phone type has to be asked for once before going on
        if ((DsmApp.getContext().getSharedPreferences("phoneType", Context.MODE_PRIVATE).getInt("type", -1) == -1) && (!RegisterActivity.isPhoneTypeRequested()))
        {
          // The static flag is set before asking, so the next message 4 skips this branch even if
          // no type was saved; it is cleared again once verification starts.
          RegisterActivity.setPhoneTypeRequested(true);
          RegisterActivity.requestPhoneType(this.activity);
          break;
        }
        // If registration was already finished or cancelled meanwhile, the code request is skipped
        // and only logged.
        if (RegisterLogic.getInstance().isRegistering())
        {
          RegisterActivity.setPhoneTypeRequested(false);
          RegisterLogic.getInstance().setVerifying(true);
          String fullPhone = RegisterActivity.getCertificate(this.activity).getCountryNum() + RegisterActivity.getCertificate(this.activity).getPhone();
          // The server code is requested from the configured base URL plus verify path, with mode
          // 0.
          RegisterLogic.getInstance().requestVerifyCode(this.activity, AppConfig.baseUrl + AppConfig.verifyPath, 0);
          if (RegisterActivity.getProgressDialog(this.activity) != null)
            RegisterActivity.getProgressDialog(this.activity).dismiss();
          Intent intent = new Intent();
          intent.setAction("com.huawei.dsm.messenger.ui.trends.spare.verificode");
          intent.setClass(this.activity, VerifyPhoneNumberActivity.class);
          this.activity.startActivity(intent);
          break;
        }
        Log.i("RegisterActivity", "Register cancel...");
      }
      break;
    // Same target screen as message 4, but here the register screen is also finished.
    case 5:
    {
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      Intent intent = new Intent();
      intent.setAction("com.huawei.dsm.messenger.ui.trends.spare.verificode");
      intent.setClass(this.activity, VerifyPhoneNumberActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
      break;
    }
    case 6:
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      RegisterActivity.showToastFor(this.activity, this.activity.getResources().getString(R.string.get_verify_number_fail));
      break;
    case 9:
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      RegisterActivity.showToastFor(this.activity, this.activity.getResources().getString(R.string.get_verify_number_more_time));
      break;
    // An already-registered number is reported with next=welcome and the fail_type text instead of
    // ok.
    case 10:
    {
      if (RegisterActivity.getProgressDialog(this.activity) != null)
        RegisterActivity.getProgressDialog(this.activity).dismiss();
      String countryNum = RegisterActivity.getCertificate(this.activity).getCountryNum();
      String phone = RegisterActivity.getCertificate(this.activity).getPhone();
      ServiceSender.sendCommand("dt" + ";" + "act" + ";" + "next" + ";" + "country" + ";" + "phone" + ";" + "fail_type", "welcome" + ";" + "start_login" + ";" + "welcome" + ";" + countryNum + ";" + phone + ";" + "user already register", "1");
      RegisterActivity.showToastFor(this.activity, this.activity.getResources().getString(R.string.verify_user_has_exists));
      break;
    }
    // Messages 11 and 12 only toggle the wait layout and touch neither flags nor dialog.
    case 11:
      RegisterActivity.getWaitLayout(this.activity).setVisibility(View.VISIBLE);
      break;
    case 12:
      RegisterActivity.getWaitLayout(this.activity).setVisibility(View.GONE);
      break;
    case 13:
      RegisterActivity.showWaitDialogFor(this.activity, 1);
      break;
    case 14:
      RegisterActivity.showToastFor(this.activity, this.activity.getResources().getString(R.string.publishblog_fail));
      break;
    default:
      break;
    }
  }
}
