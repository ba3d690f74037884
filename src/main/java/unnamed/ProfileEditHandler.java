/*
 * Receives result messages for the profile edit screen and updates it according to msg.what. Every
 * message first clears the activity's busy flag and finally stops and hides the waiting animation
 * if it is showing. Code 200 fills the form from a ProfileInfo, 401 copies the nickname into
 * MyProfileViewBuilder, and 403 shows the new avatar. The other handled codes show toasts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class ProfileEditHandler extends Handler {

    final MyProfileEditActivity activity;

    public ProfileEditHandler(MyProfileEditActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled there.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The busy flag is cleared before the switch, so it is cleared for every code, including
        // codes the switch does not handle.
        MyProfileEditActivity.setBusy(activity, false);
        switch (msg.what) {
        case 200:
            Log.i("MyProfileEditActivity", "MSG_GET_INFO_SUCC");
            // Code 200 expects msg.obj to hold a ProfileInfo, and the cast fails on any other
            // type.
            ProfileInfo mInfo = (ProfileInfo) msg.obj;
            MyProfileEditActivity.fillProfile(activity, mInfo);
            break;
        case 400:
            MyProfileEditActivity.showToast(activity, MyProfileEditActivity.getAppResources(activity).getString(R.string.me_edit_get_info_failed));
            break;

        case 402:
            MyProfileEditActivity.showToast(activity, MyProfileEditActivity.getAppResources(activity).getString(R.string.me_edit_update_failed));

            break;
        case 401:
            // The nickname is read from the edit field as it is when the message arrives.
            MyProfileViewBuilder.getInstance().setNickname(MyProfileEditActivity.getNicknameEdit(activity).getText().toString());
            MyProfileEditActivity.showToast(activity, MyProfileEditActivity.getAppResources(activity).getString(R.string.me_edit_update_succ));

            break;
        case 201:
            MyProfileEditActivity.showToast(activity, MyProfileEditActivity.getAppResources(activity).getString(R.string.me_edit_input_name));
            break;
        case 403:
            // Both the card image and the shared view builder get the bitmap held on the activity,
            // and the builder also gets the photo bytes.
            MyProfileEditActivity.getCardAvatar(activity).setImageBitmap(MyProfileEditActivity.getAvatarBitmap(activity));
            MyProfileViewBuilder.getInstance().setHeadImage(MyProfileEditActivity.getAvatarBitmap(activity),
                    MyProfileEditActivity.getPhotoBytes(activity));
            break;
        }
        // The animation is only stopped while it is visible, so a hidden or missing one is left
        // alone.
        if (MyProfileEditActivity.getWaitingImage(activity) != null && MyProfileEditActivity.getWaitingImage(activity).getVisibility() == View.VISIBLE) {
            MyProfileEditActivity.getWaitingImage(activity).stop();
            MyProfileEditActivity.getWaitingImage(activity).setVisibility(View.GONE);
        }
        super.handleMessage(msg);
    }

}
