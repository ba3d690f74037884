package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Picks the avatar from the gallery; the answer comes back as request 1 (CHOOSE_ICON).
 */
public class ChooseImageListener implements View.OnClickListener {
	final SettingInfoActivity activity;

	public ChooseImageListener(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
