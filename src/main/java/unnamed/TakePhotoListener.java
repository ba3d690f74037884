package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Takes the avatar with the camera into a file of the app; the answer comes back as request 2
 * (CAPTUER_ICON).
 */
public class TakePhotoListener implements View.OnClickListener {
	final SettingInfoActivity activity;

	public TakePhotoListener(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File file = new File(activity.getExternalCacheDir(), "avatar.jpg");
		SettingInfoActivity.setImageFile(activity, file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 2);
	}
}
