package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CertificateBean;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

/**
 * "Next" on the verification screen. An empty code is refused. For a password reset (mode 1)
 * the code and the new password go to the server (RegisterRunnable); for a registration (mode 0)
 * the code is handed to the set-up screen, which registers the account with it.
 */
public class VerifyNextListener implements View.OnClickListener {
	final VerifyPhoneNumberActivity activity;

	public VerifyNextListener(VerifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = VerifyPhoneNumberActivity.getCodeInput(activity).getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			VerifyPhoneNumberActivity.reportVerifyFailed(activity);
			VerifyPhoneNumberActivity.showInfoDialog(activity,
					activity.getString(R.string.verify_verifycode_error), new PhoneFocusClickListener(this));
			return;
		}
		if (VerifyPhoneNumberActivity.getRegisteredMode() == 1) {
			// the handler reports the answer in this dialog (success, or a refused code)
			CountdownDialog dialog = VerifyPhoneNumberActivity.setVerifyDialog(activity, new CountdownDialog(activity));
			dialog.show();
			dialog.sendMessage(1);
			CertificateBean bean = new CertificateBean();
			bean.setCountryNum(AppConfig.countryNum);
			bean.setPhone(AppConfig.phone);
			bean.setPassword(AppConfig.password);
			new Thread(new RegisterRunnable(activity, bean, code)).start();
		} else {
			VerifyPhoneNumberActivity.reportVerifySuccess(activity);
			Intent intent = new Intent(activity, SettingInfoActivity.class);
			intent.putExtra("verifyCode", code);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
