/*
 * Runs on the thread createView starts and fetches personal info from AppConfig.serverUrl. It then
 * sends handler code 1 carrying the info, or code 2 when the fetch returns null. The handler saves
 * that info and updates the prompt and icon on its own thread.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PersonalInfo;

class PersonalInfoLoadTask implements Runnable {

    final BlogListViewBuilder owner;

    PersonalInfoLoadTask(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PersonalInfoRequest request = new PersonalInfoRequest();
        PersonalInfo info = request.fetchPersonalInfo(AppConfig.serverUrl);
        Log.i("===BlogListViewBuilder===", "Get personal info from TPF: " + info);
        Message msg = null;
        if (info != null) {
            msg = owner.handler.obtainMessage(1);
            msg.obj = info;
        } else {
            msg = owner.handler.obtainMessage(2);
        }
        owner.handler.sendMessage(msg);
    }
}
