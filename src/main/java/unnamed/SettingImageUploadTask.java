/*
 * Copies the image returned by the gallery into a fixed cache file, then records that file and
 * sets the selected flag on the setting screen. Any failure while opening, reading or writing
 * posts FAIL_UPLOAD_ICON to the setting handler, which shows an upload-failure toast.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Copies the picture chosen in the gallery into a file of the app, to be uploaded as the avatar.
 */
public class SettingImageUploadTask implements Runnable {
	final SettingInfoActivity activity;

	public SettingImageUploadTask(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent data = SettingInfoActivity.getResultIntent(activity);
		// With no result or no URI it returns quietly and leaves any earlier selection as it was.
		if (data == null || data.getData() == null) {
			return;
		}
		// The name is fixed, so a new pick overwrites the previous copy.
		File file = new File(activity.getCacheDir(), "avatar.jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			// Both calls are reached only after the copy and both closes succeed, so a failed copy
			// never marks an image as selected.
			SettingInfoActivity.setImageFile(activity, file);
			SettingInfoActivity.setImageSelected(activity, true);
		} catch (Exception e) {
			Log.e("SettingInfoActivity", "Read image failed: " + e.getMessage());
			SettingInfoActivity.getSettingHandler2(activity).sendEmptyMessage(SettingInfoActivity.FAIL_UPLOAD_ICON);
		}
	}
}
