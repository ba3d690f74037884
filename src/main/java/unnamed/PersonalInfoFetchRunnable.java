/*
 * Fetches the personal info for AppConfig.n and reports to viewBuilder.handler: message 1 carries
 * the PersonalInfo in obj, and message 2, with no object, means the fetch returned null.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PersonalInfo;

class PersonalInfoFetchRunnable implements Runnable {
    final MyProfileViewBuilder viewBuilder;

    PersonalInfoFetchRunnable(MyProfileViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void run() {
        // The request runs inside run(), so whichever thread runs this task waits for it.
        PersonalInfo personInfo = new PersonalInfoRequest()
                .fetchPersonalInfo(AppConfig.n);
        Log.i("MyProfileViewBuilder",
                "Get personal info from TPF: " + personInfo);
        Message msg;
        if (personInfo != null) {
            msg = viewBuilder.handler.obtainMessage(1);
            msg.obj = personInfo;
        } else {
            msg = viewBuilder.handler.obtainMessage(2);
        }
        viewBuilder.handler.sendMessage(msg);
    }

}
