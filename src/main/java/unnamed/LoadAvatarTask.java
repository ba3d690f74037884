/*
 * Decodes the avatar image file held by MyProfileHeadUtil and stores the bitmap in the activity.
 * It then stores that bitmap as JPEG bytes at quality 80 in the activity and sends message 403 to
 * the activity's UI handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.io.ByteArrayOutputStream;

public class LoadAvatarTask implements Runnable {
    final MyProfileEditActivity activity;

    public LoadAvatarTask(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyProfileEditActivity.setAvatarBitmap(activity, MyProfileHeadUtil.getInstance()
                .decodeSampledBitmap(MyProfileHeadUtil.getInstance().imageFile.getAbsolutePath()));
        // When the decode gives null, no bytes are stored and no message is sent.
        if (MyProfileEditActivity.getAvatarBitmap(activity) != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            MyProfileEditActivity.getAvatarBitmap(activity).compress(Bitmap.CompressFormat.JPEG, 80, baos);
            MyProfileEditActivity.setPhotoBytes(activity, baos.toByteArray());
            Message msg = MyProfileEditActivity.getUiHandler(activity).obtainMessage(403);
            MyProfileEditActivity.getUiHandler(activity).sendMessage(msg);
        }
    }
}
