/*
 * Main-thread handler for the Main activity that logs each message code and then reacts to it.
 * Code 300 with a payload goes to AppHelper.dispatchMessage, and without a payload it shows a
 * login error. Code 315 is ignored. Any other code shows the error_request_update toast, unless
 * LoginLogic reports a pending exit, in which case it shows the login error instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.Main;
import com.huawei.dsm.messenger.R;

public class MainHandler extends Handler {
    final Main activity;

    public MainHandler(Main activity0) {
        activity = activity0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        Log.i(Main.getLogTag(), (new StringBuilder()).append("Main handler message code: ").append(what).toString());
        switch (what) {
            case 300:
                if (msg.obj != null) {
                    AppHelper.dispatchMessage(msg.obj, what);
                    break;
                } else {
                    LoginErrorHelper.showLoginError(DsmApp.getContext(), what);
                    break;
                }

            case 315:
                break;
            default:
                if (!LoginLogic.getInstance().getPendingExit()) {
                    Toast.makeText(DsmApp.getContext(), DsmApp.getContext().getString(R.string.error_request_update), Toast.LENGTH_SHORT).show();
                    break;
                }
                LoginErrorHelper.showLoginError(DsmApp.getContext(), what);
                break;
        }
    }
}
