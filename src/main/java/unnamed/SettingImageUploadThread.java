package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import com.huawei.dsm.messenger.service.json.bean.UploadJsonObject;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Uploads the chosen avatar picture to the image server and makes it the profile's head image; a
 * failure reaches the screen's handler as FAIL_UPLOAD_ICON or FAIL_UPLOAD_PROFILE.
 */
public class SettingImageUploadThread implements Runnable {
	final SettingInfoActivity activity;

	public SettingImageUploadThread(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File file = SettingInfoActivity.getImageFile(activity);
		if (file == null || !file.exists()) {
			return;
		}
		Object result = null;
		try {
			byte[] body = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int off = 0;
				int n;
				while (off < body.length && (n = in.read(body, off, body.length - off)) > 0) {
					off += n;
				}
			} finally {
				in.close();
			}
			result = new ImageUploadRequest(body, UrlConstants.uploadImgToUgcUrl, "jpg")
					.sendHttpRequest(UrlConstants.uploadImgToUgcUrl);
		} catch (Exception e) {
			Log.e("SettingInfoActivity", "Upload image failed: " + e.getMessage());
		}
		if (result == null || ((UploadJsonObject) result).callbackImgUrl == null) {
			SettingInfoActivity.getSettingHandler2(activity).sendEmptyMessage(SettingInfoActivity.FAIL_UPLOAD_ICON);
			return;
		}
		// the uploaded picture becomes the head image of the profile, as the profile screen sets it
		String logo = AppConstants.serverHost + ((UploadJsonObject) result).callbackImgUrl.substring(1);
		if (new UpdateProfileRequest(AppConfig.n, logo, null, null, null)
				.sendHttpRequest(AppConstants.updateUserProfileUrl) == null) {
			SettingInfoActivity.getSettingHandler2(activity).sendEmptyMessage(SettingInfoActivity.FAIL_UPLOAD_PROFILE);
		}
	}
}
