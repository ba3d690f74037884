/*
 * Tracks typing in the chat input to send and later withdraw composing notices. The constructor
 * creates the activity's Timer and a ComposingCancelTask and schedules the task every 1000 ms
 * after a 1000 ms delay. Each text change for user types 1 to 3 records lastInputTime. The first
 * non-empty change while not composing calls joinGroup with the contact's JID and an empty string
 * and sets composing. The cancel task clears composing after 3 s without input; other user types
 * only log.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.util.Timer;

/**
 * 发送消息时，自动发布协同通知
 */
public class ComposingTextWatcher implements TextWatcher {
    final ChatMessageActivity activity;
    /**
     * Shared with ComposingCancelTask, which reads both fields and clears composing from the
     * timer's thread.
     */
    boolean composing;
    long lastInputTime;

    public ComposingTextWatcher(ChatMessageActivity act) {
        super();
        activity = act;
        lastInputTime = 0;
        composing = false;
        Log.e(ChatMessageActivity.getLogTag(), "EditTextWatcher Create");
        // Each construction stores a new Timer and task on the activity, replacing the references
        // to any earlier ones.
        ChatMessageActivity.setTimer(activity, new Timer());
        ChatMessageActivity.setCancelledNotificationTask(activity, new ComposingCancelTask(this));
        ChatMessageActivity.getTimer(activity).schedule(ChatMessageActivity.getCancelledNotificationTask(activity), 1000, 1000);
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (ChatMessageActivity.getContactInfo(activity).getUserType()) {
        case 1:
        case 2:
        case 3:
            lastInputTime = System.currentTimeMillis();
            // Only the first non-empty change sends the notice; clearing the text does not cancel
            // it, but it does refresh lastInputTime.
            if (!composing && !TextUtils.isEmpty(s)) {
                Log.v(ChatMessageActivity.getLogTag(), "Text Changed Send Composing Notification");
                ChatMessageActivity.getImManager(activity).joinGroup(
                        ChatMessageActivity.getContactInfo(activity).getJid(), "");
                composing = Boolean.TRUE;
            }
            break;
        default:
            Log.i(ChatMessageActivity.getLogTag(), "user type is =" + ChatMessageActivity.getContactInfo(activity).getUserType());
            break;
        }
    }
}
