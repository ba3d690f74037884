package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

/**
 * Asks the server for a new SMS code once the wait is over; the answer (6 error, 9 too many
 * requests) reaches the verification screen's handler.
 */
public class ResendCodeListener implements View.OnClickListener {
	final VerifyPhoneNumberActivity activity;

	public ResendCodeListener(VerifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RegisterLogic.getInstance().setHandler(VerifyPhoneNumberActivity.getHandler(activity));
		RegisterLogic.getInstance().sendVerifyCode(activity, AppConfig.msdn,
				VerifyPhoneNumberActivity.getRegisteredMode());
		activity.showCanRequestVeriCode();
	}
}
