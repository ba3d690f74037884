/*
 * Uploads the collected profile changes on a worker thread and tells the edit activity's UI
 * handler whether the server accepted them.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.ModifyUserInfo;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

class SaveProfileTask implements Runnable {
    final SaveProfileClickListener listener;


    SaveProfileTask(SaveProfileClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // The request body pairs the current user id with the UserInfo that
        // SaveProfileClickListener.collect stored on the activity.
        ModifyUserInfo info = new ModifyUserInfo();
        info.userID = AppConfig.userId;
        info.userInfoList = MyProfileEditActivity.getUserInfo(this.listener.activity);
        String js = JsonUtil.toJson(info).toString();
        Log.i("MyProfileEditActivity", "js is->" + js);
        // sendHttpRequest blocks until the reply arrives, which is why this runs on its own
        // thread.
        String retResult = (String) new ModifyUserInfoRequest(js).sendHttpRequest();
        // Only an exact match with the expected result string sends 401. A null reply or any other
        // string sends 402.
        if ((retResult != null) && "00000000".equals(retResult)) {
            Message msg = MyProfileEditActivity.getUiHandler(this.listener.activity).obtainMessage(401);
            MyProfileEditActivity.getUiHandler(this.listener.activity).sendMessage(msg);
        }
        else {
            Message msg = MyProfileEditActivity.getUiHandler(this.listener.activity).obtainMessage(402);
            MyProfileEditActivity.getUiHandler(this.listener.activity).sendMessage(msg);
        }
    }
}
