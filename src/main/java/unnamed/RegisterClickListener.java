package unnamed;

import android.os.Handler;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * "Finish" on the set-up screen: checks password, nickname and gender, then registers the
 * account with the SMS code from the verification screen (registerAccount). The answer reaches
 * the screen's handler: FINISH_REGISTER_SUCCESS with the new user id, else
 * FINISH_REGISTER_FAILED.
 */
public class RegisterClickListener implements View.OnClickListener {
	final SettingInfoActivity activity;

	public RegisterClickListener(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String password = SettingInfoActivity.getPasswordField(activity).getText().toString();
		final String nickname = SettingInfoActivity.getNicknameField(activity).getText().toString();
		boolean male = SettingInfoActivity.getMaleButton(activity).isChecked();
		boolean female = SettingInfoActivity.getFemaleButton(activity).isChecked();
		if (!SettingInfoActivity.validateInput(activity, password, nickname, male, female)) {
			return;
		}
		// gender 0 is male, 1 female (as in the profile)
		final int gender = male ? 0 : 1;
		final String code = SettingInfoActivity.getVerifyCode(activity);
		final String account = AppConfig.userAccount;
		final Handler handler = SettingInfoActivity.getSettingHandler2(activity);
		SettingInfoActivity.showRegisteredDialog(activity, 0);
		new Thread(new Runnable() {
			public void run() {
				RegisterRequest request = new RegisterRequest(account, "2",
						AesCipher.encryptWithSecretKey(password), code == null ? "" : code, nickname, gender);
				Object userId = request.sendHttpRequest(UrlConstants.registerAccountUrl);
				if (userId instanceof String && ((String) userId).length() > 0) {
					handler.sendMessage(handler.obtainMessage(SettingInfoActivity.FINISH_REGISTER_SUCCESS, userId));
				} else {
					handler.sendEmptyMessage(SettingInfoActivity.FINISH_REGISTER_FAILED);
				}
			}
		}).start();
	}
}
