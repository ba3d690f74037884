/*
 * Sends the group chat's typed text when the send button is tapped. Taps that come too soon after
 * the last accepted send are refused, and empty input is refused with a hint.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class SendMessageListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public SendMessageListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.v(GroupChatMessageActivity.getLogTag(), "send info now time is = " + currentTimeMillis);
        Log.v(GroupChatMessageActivity.getLogTag(), "send info lastSendTime time is = " + GroupChatMessageActivity.getLastSendTime(this.activity));
        // Taps within 2000 ms of the last accepted send are refused with a toast. With a last send
        // at 10000, a tap at 11500 gives 1500 < 2000 and is refused, while a tap at 12000 passes.
        if (currentTimeMillis - GroupChatMessageActivity.getLastSendTime(this.activity) < 2000) {
            Toast.makeText(this.activity, GroupChatMessageActivity.getStringResource(this.activity, R.string.im_send_time_short), Toast.LENGTH_SHORT).show();
            return;
        }
        // The time is stored before the text is checked, so even a tap with empty text starts a
        // new 2-second window.
        GroupChatMessageActivity.setLastSendTime(this.activity, currentTimeMillis);
        String text = GroupChatMessageActivity.getInputView(this.activity).getText().toString();
        if (text == null || text.length() == 0) {
            Toast.makeText(this.activity, GroupChatMessageActivity.getStringResource(this.activity, R.string.im_send_text), Toast.LENGTH_SHORT).show();
            Log.w("SendMessageListener", "send message is null");
        } else {
            // Non-empty text goes to the activity's background send, and the input is cleared at
            // once without waiting for that send.
            GroupChatMessageActivity.loadInBackgroundFor(this.activity, text);
            GroupChatMessageActivity.getInputView(this.activity).setText("");
        }
    }
}
