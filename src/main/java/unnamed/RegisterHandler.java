package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Results of the set-up screen: registration (7 success with the user id, then the login's
 * answer 300 and 13 success; 8 to 12 failures),
 * the avatar (2 chosen, 3 taken, 4 and 5 failed uploads) and the first contact backup (1, 6).
 */
public class RegisterHandler extends Handler {
	final SettingInfoActivity activity;

	public RegisterHandler(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("SettingInfoActivity", "Setting handler message: " + msg.what);
		switch (msg.what) {
		case SettingInfoActivity.CHOOSE_ICON:
			activity.openImage();
			break;
		case SettingInfoActivity.CAPTUER_ICON:
			SettingInfoActivity.setImageSelected(activity, SettingInfoActivity.getImageFile(activity) != null
					&& SettingInfoActivity.getImageFile(activity).exists());
			break;
		case SettingInfoActivity.FAIL_UPLOAD_ICON:
		case SettingInfoActivity.FAIL_UPLOAD_PROFILE:
			Toast.makeText(activity, R.string.publishblog_upload_fail, Toast.LENGTH_SHORT).show();
			break;
		case SettingInfoActivity.FINISH_REGISTER_SUCCESS:
			AppConfig.setUserId((String) msg.obj);
			LoginLogic.getInstance().saveDsmid(activity, AppConfig.dsmid);
			SettingInfoActivity.saveAccountAndLogin(activity);
			// log the new account in as the login screen does; LoginLogic takes the answer (300,
			// passed on below) and keeps its service token, and the set-up screen then completes
			AppHelper.registerHandler(this);
			LoginLogic.getInstance().setPendingExit(false);
			new Thread(new Runnable() {
				public void run() {
					LoginRequest login = new LoginRequest();
					login.sendHttpRequest();
					sendEmptyMessage(login.isSuccess() ? SettingInfoActivity.FINISH_REGISTER_LOGIN_SUCCESS
							: SettingInfoActivity.FINISH_REGISTER_LOGIN_FAILED);
				}
			}).start();
			break;
		case 300:
			AppHelper.dispatchMessage(msg.obj, msg.what);
			break;
		case SettingInfoActivity.FINISH_REGISTER_LOGIN_SUCCESS:
			if (SettingInfoActivity.isImageSelected(activity)) {
				SettingInfoActivity.startImageUpload(activity);
			}
			SettingInfoActivity.completeRegistration(activity);
			break;
		case SettingInfoActivity.FINISH_REGISTER_FAILED_ALREADY_REGISTER_ACCOUNT:
			dismissWait();
			Toast.makeText(activity, R.string.verify_user_has_exists, Toast.LENGTH_LONG).show();
			break;
		case SettingInfoActivity.FINISH_REGISTER_FAILED_VERIFI_ERROR:
		case SettingInfoActivity.FINISH_REGISTER_FAILED_VERIFI_OVER_TIME:
			dismissWait();
			Toast.makeText(activity, R.string.verify_verifycode_error, Toast.LENGTH_LONG).show();
			break;
		case SettingInfoActivity.FINISH_REGISTER_FAILED:
		case SettingInfoActivity.FINISH_REGISTER_LOGIN_FAILED:
			dismissWait();
			Toast.makeText(activity, R.string.error_register, Toast.LENGTH_LONG).show();
			break;
		default:
			// FINISH_BACKUP and FAIL_BACKUP: the first contact backup runs on its own
			break;
		}
	}

	private void dismissWait() {
		if (SettingInfoActivity.getWaitDialog(activity) != null) {
			SettingInfoActivity.getWaitDialog(activity).dismiss();
		}
	}
}
