/*
 * Stores the activity's current avatar bitmap as JPEG bytes at quality 80 and sends message 403 to
 * the activity's UI handler, without decoding any file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.io.ByteArrayOutputStream;

public class SaveAvatarTask implements Runnable {
    final MyProfileEditActivity activity;

    public SaveAvatarTask(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // No null check is made here, so the avatar bitmap must already be set.
        MyProfileEditActivity.getAvatarBitmap(activity).compress(Bitmap.CompressFormat.JPEG, 80, baos);
        MyProfileEditActivity.setPhotoBytes(activity, baos.toByteArray());
        Message msg = MyProfileEditActivity.getUiHandler(activity).obtainMessage(403);
        MyProfileEditActivity.getUiHandler(activity).sendMessage(msg);
    }
}
