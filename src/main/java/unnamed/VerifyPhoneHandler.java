/*
 * Updates the phone-verification screen from message codes sent by timers and background requests.
 * Codes 1 and 2 are countdown ticks that lower a shared countdown and update the resend hint, and
 * at zero they re-enable the resend button. Codes 5, 6 and 9 end a request for a code with a
 * toast. The verify and reset-password codes close dialogs, report a failure or start a login. The
 * countdown is static state on the activity, so ticks from either timer draw on the same count.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

public class VerifyPhoneHandler extends Handler
{
    final VerifyPhoneNumberActivity activity;

    public VerifyPhoneHandler(VerifyPhoneNumberActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        int rc = msg.what;
        Log.i("AppStoreActivity", "Register handler message: " + rc);
        // Code 5 is handled outside the switch and acts only when the countdown is already 0. It
        // then stops the countdown timer, clears the hint, re-enables both buttons and shows the
        // success toast; at any other count it does nothing.
        if (rc != 5)
            switch (rc)
            {
            default:
                break;

            // Stops the countdown timer, restores the resend button to its usable look, re-enables
            // adding the account and shows the failure toast.
            case 6:
                if (VerifyPhoneNumberActivity.getCountdownTimer(activity) != null)
                {
                    VerifyPhoneNumberActivity.getCountdownTimer(activity).cancel();
                    VerifyPhoneNumberActivity.setCountdownTimer(activity, null);
                }
                VerifyPhoneNumberActivity.getResendHint(activity).setText("");
                VerifyPhoneNumberActivity.getResendButton(activity).setEnabled(true);
                VerifyPhoneNumberActivity.getResendButton(activity).setBackgroundResource(R.drawable.verify_resend_can_use);
                VerifyPhoneNumberActivity.getResendButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
                VerifyPhoneNumberActivity.getAddAccountButton(activity).setEnabled(true);
                VerifyPhoneNumberActivity.showToast(activity, activity.getResources().getString(R.string.get_verify_number_fail));
                break;

            // Tick from the retry timer. When the decrement brings the countdown to 0, the hint
            // just set is cleared again, the retry timer is cancelled and the resend button
            // becomes usable.
            case 2:
                VerifyPhoneNumberActivity.decrementCountdown();
                VerifyPhoneNumberActivity.getResendHint(activity).setText(VerifyPhoneNumberActivity.buildRetryMessage(activity, VerifyPhoneNumberActivity.getCountdown()));
                if (VerifyPhoneNumberActivity.getCountdown() == 0)
                {
                    VerifyPhoneNumberActivity.getResendHint(activity).setText("");
                    if (VerifyPhoneNumberActivity.getRetryTimer(activity) != null)
                    {
                        VerifyPhoneNumberActivity.getRetryTimer(activity).cancel();
                        VerifyPhoneNumberActivity.setRetryTimer(activity, null);
                    }
                    VerifyPhoneNumberActivity.getResendButton(activity).setEnabled(true);
                    VerifyPhoneNumberActivity.getResendButton(activity).setBackgroundResource(R.drawable.verify_resend_can_use);
                    VerifyPhoneNumberActivity.getResendButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
                }
                break;

            // Same tick as code 2, but at zero it stops the countdown timer instead of the retry
            // timer.
            case 1:
                VerifyPhoneNumberActivity.decrementCountdown();
                VerifyPhoneNumberActivity.getResendHint(activity).setText(VerifyPhoneNumberActivity.buildRetryMessage(activity, VerifyPhoneNumberActivity.getCountdown()));
                if (VerifyPhoneNumberActivity.getCountdown() == 0)
                {
                    VerifyPhoneNumberActivity.getResendHint(activity).setText("");
                    if (VerifyPhoneNumberActivity.getCountdownTimer(activity) != null)
                    {
                        VerifyPhoneNumberActivity.getCountdownTimer(activity).cancel();
                        VerifyPhoneNumberActivity.setCountdownTimer(activity, null);
                    }
                    VerifyPhoneNumberActivity.getResendButton(activity).setEnabled(true);
                    VerifyPhoneNumberActivity.getResendButton(activity).setBackgroundResource(R.drawable.verify_resend_can_use);
                    VerifyPhoneNumberActivity.getResendButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
                }
                break;

            // Same reset as code 6, with a different toast string.
            case 9:
                if (VerifyPhoneNumberActivity.getCountdownTimer(activity) != null)
                {
                    VerifyPhoneNumberActivity.getCountdownTimer(activity).cancel();
                    VerifyPhoneNumberActivity.setCountdownTimer(activity, null);
                }
                VerifyPhoneNumberActivity.getResendHint(activity).setText("");
                VerifyPhoneNumberActivity.getResendButton(activity).setEnabled(true);
                VerifyPhoneNumberActivity.getResendButton(activity).setBackgroundResource(R.drawable.verify_resend_can_use);
                VerifyPhoneNumberActivity.getResendButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
                VerifyPhoneNumberActivity.getAddAccountButton(activity).setEnabled(true);
                VerifyPhoneNumberActivity.showToast(activity, activity.getResources().getString(R.string.get_verify_number_more_time));
                break;

            // Closes any open verify dialog, shows an error alert whose OK button only closes it,
            // then reports a validation failure.
            case VerifyPhoneNumberActivity.VERIFY_VERIFICATION_CODE_FAILED:
                if (VerifyPhoneNumberActivity.getVerifyDialog(activity) != null)
                    VerifyPhoneNumberActivity.getVerifyDialog(activity).dismiss();
                (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.error_register_verifi).setMessage(R.string.verify_verifycode_error).setPositiveButton(R.string.alert_dialog_ok, new EmptyDialogClickListener(this)).show();

                // Report validation error
                StringBuilder fields = new StringBuilder();
                // Field names and values are paired by position across the two semicolon-joined
                // lists, so "dt" pairs with "validate"; both lists must keep four entries in the
                // same order.
                fields.append("dt").append(';');
                fields.append("act").append(';');
                fields.append("fail_type").append(';');
                fields.append("next");
                StringBuilder values = new StringBuilder();
                values.append("validate").append(';');
                values.append("validate_fail").append(';');
                values.append("validate_error").append(';');
                values.append("validate");
                ServiceSender.sendCommand(fields.toString(), values.toString(), "1.2");
                break;

            // Success only closes the verify dialog, and only when one is open.
            case VerifyPhoneNumberActivity.VERIFY_VERIFICATION_CODE_SUCCESS:
                if (VerifyPhoneNumberActivity.getVerifyDialog(activity) != null)
                    VerifyPhoneNumberActivity.getVerifyDialog(activity).dismiss();
                break;

            // Only a LoginBean payload starts the login: the activity sends code 3, starts its
            // login thread, then logs in with the bean's phone, country number and password. Any
            // other payload sends code 2 instead.
            case VerifyPhoneNumberActivity.FINISH_RESET_PASSWORD_SUCCESS:
                Object data = msg.obj;
                if (data != null && (data instanceof LoginBean))
                {
                    VerifyPhoneNumberActivity.sendMessage(activity, 3);
                    VerifyPhoneNumberActivity.getLoginThread(activity).start();
                    LoginBean loginBean = (LoginBean)data;
                    VerifyPhoneNumberActivity.loginWithPhone(activity, loginBean.getPhone(), loginBean.getCountryNum(), loginBean.getPassword());
                } else
                {
                    VerifyPhoneNumberActivity.sendMessage(activity, 2);
                }
                break;

            // Sends code 2 through the activity, the same as the non-LoginBean branch above.
            case VerifyPhoneNumberActivity.FINISH_RESET_PASSWORD_FAILED:
                VerifyPhoneNumberActivity.sendMessage(activity, 2);
                break;

            // Codes 3 and 4 need no action here.
            case 3:
            case 4:
                break;
            }
        else if (VerifyPhoneNumberActivity.getCountdown() == 0)
        {
            if (VerifyPhoneNumberActivity.getCountdownTimer(activity) != null)
            {
                VerifyPhoneNumberActivity.getCountdownTimer(activity).cancel();
                VerifyPhoneNumberActivity.setCountdownTimer(activity, null);
            }
            VerifyPhoneNumberActivity.getResendHint(activity).setText("");
            VerifyPhoneNumberActivity.getResendButton(activity).setEnabled(true);
            VerifyPhoneNumberActivity.getResendButton(activity).setBackgroundResource(R.drawable.verify_resend_can_use);
            VerifyPhoneNumberActivity.getResendButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
            VerifyPhoneNumberActivity.getAddAccountButton(activity).setEnabled(true);
            VerifyPhoneNumberActivity.showToast(activity, activity.getResources().getString(R.string.get_verify_number_success));
        }
    }

}
