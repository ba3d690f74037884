package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

public class ClearPasswordListener implements DialogInterface.OnClickListener {
	final SettingInfoActivity activity;

	public ClearPasswordListener(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empties the password field so a password within the rules is typed again.
		SettingInfoActivity.getPasswordField(activity).setText("");
	}
}
