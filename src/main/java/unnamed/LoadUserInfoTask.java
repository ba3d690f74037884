/*
 * Loads the current user's profile on a worker thread and reports the result to the edit activity
 * through its UI handler. The message code tells the handler whether a profile arrived.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class LoadUserInfoTask implements Runnable {

    final MyProfileEditActivity activity;


    private LoadUserInfoTask(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The save listener is not used. Only the activity is kept.
     */
    public LoadUserInfoTask(MyProfileEditActivity activity, ProfileSaveClickListener saveListener) {
        this(activity);
    }

    @Override
    public void run() {
        // fetchFriend blocks, so run must not be called on the UI thread. The reply is sent as a
        // message so that the views are updated by the handler.
        ProfileInfo vo = new FriendFetchTask().fetchFriend(AppConfig.userId);
        Message msg;
        // Code 200 carries the fetched ProfileInfo in obj. Code 400 carries nothing and stands for
        // a null result.
        if (vo != null) {
            Log.i("MyProfileEditActivity", "Result msg : " + vo.nickname);
            msg = MyProfileEditActivity.getUiHandler(activity).obtainMessage(200);
            msg.obj = vo;
        }
        else {
            Log.i("MyProfileEditActivity", "Result userInfo is null.");
            msg = MyProfileEditActivity.getUiHandler(activity).obtainMessage(400);
        }
        MyProfileEditActivity.getUiHandler(activity).sendMessage(msg);
    }
}
