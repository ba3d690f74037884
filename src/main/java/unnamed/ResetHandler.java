/*
 * Applies reset-password results on the handler's looper thread. Every handled case clears the
 * verifying flag. Reset success, reset failure and answer 9 also pass a state code (3, 2, 4) to
 * sendVerifyMessage, and success logs in with the new credentials.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

/**
 * Results of the reset screen: the reset request (RESET_SUCCESS with a LoginBean, RESET_FAIL),
 * and the SMS code request that RegisterLogic answers with 6 (error) or 9 (too many requests).
 */
public class ResetHandler extends Handler {
	final ResetPasswordActivity activity;

	public ResetHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ResetPasswordActivity.RESET_SUCCESS:
			ResetPasswordActivity.setVerifying(false);
			ResetPasswordActivity.sendVerifyMessage(activity, 3);
			// msg.obj must be a LoginBean here. Any other type throws ClassCastException, and a
			// null obj throws NullPointerException at getPhone.
			LoginBean bean = (LoginBean) msg.obj;
			ResetPasswordActivity.finishResetLogin(activity, bean.getPhone(), bean.getCountryNum(), bean.getPassword());
			break;
		case ResetPasswordActivity.RESET_FAIL:
			ResetPasswordActivity.setVerifying(false);
			ResetPasswordActivity.sendVerifyMessage(activity, 2);
			ResetPasswordActivity.showToast(activity, activity.getString(R.string.reset_fail));
			break;
		case ResetPasswordActivity.SMS_SEND_FAIL:
		// SMS_SEND_FAIL and RegisterLogic's 6 share this branch, which sends no verify state and
		// shows only the toast.
		case 6:
			ResetPasswordActivity.setVerifying(false);
			ResetPasswordActivity.showToast(activity, activity.getString(R.string.get_verify_number_fail));
			break;
		case 9:
			ResetPasswordActivity.setVerifying(false);
			ResetPasswordActivity.sendVerifyMessage(activity, 4);
			ResetPasswordActivity.showToast(activity, activity.getString(R.string.get_verify_number_more_time));
			break;
		default:
			break;
		}
	}
}
