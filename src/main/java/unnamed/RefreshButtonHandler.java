/*
 * Keeps the activity's waiting indicator and refresh button in step with a refresh. Code 1 shows
 * the waiting button and hides the refresh button. Code 2 does the reverse and also ends the
 * pull-to-refresh state of the shared list view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class RefreshButtonHandler extends Handler {

    final MyProfileFunctionActivity activity;

    public RefreshButtonHandler(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }

    // Switches between the waiting and refresh buttons as soon as a message is queued.
    @Override
    public boolean sendMessageAtTime(Message msg, long time) {
        // Handler's sendMessage and its delayed variants all end in sendMessageAtTime, so the
        // switch runs on the sending thread at send time, not later on delivery.
        switch (msg.what) {
            case 1: {
                this.activity.mWaittingButton.setVisibility(View.VISIBLE);
                this.activity.mRefeashButton.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.activity.mWaittingButton.setVisibility(View.GONE);
                this.activity.mRefeashButton.setVisibility(View.VISIBLE);
                // The shared list view is null while a relation or topic tab is shown, and then
                // there is no refresh to complete.
                if (MyProfileFunctionActivity.getListView() != null) {
                    MyProfileFunctionActivity.getListView().onRefreshComplete();
                }
                break;
            }
            default:
                break;
        }
        // The message is still queued, but this class adds no handleMessage, so delivery does
        // nothing more.
        return super.sendMessageAtTime(msg, time);
    }
}
