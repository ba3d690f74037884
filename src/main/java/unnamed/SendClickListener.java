/*
 * Sends the typed text in the chat. A tap within two seconds of the last send is rejected with a
 * toast, and an empty input shows a different toast. Otherwise the text goes to the activity's
 * text-or-SMS dispatch.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class SendClickListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public SendClickListener(ChatMessageActivity chatMessageActivity) {
        this.activity = chatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated taps within two seconds of the last send
        if (currentTimeMillis - ChatMessageActivity.getLastSendTime(this.activity) < 2000) {
            Toast.makeText(this.activity, ChatMessageActivity.loadResourceString(this.activity, R.string.im_send_time_short), Toast.LENGTH_SHORT).show();
            return;
        }
        // The send time is recorded before the empty check, so a tap on an empty field also starts
        // the two-second wait. Example: a send at 10,000 ms rejects taps until 12,000 ms.
        ChatMessageActivity.setLastSendTime(this.activity, currentTimeMillis);
        String text = ChatMessageActivity.getInputField(this.activity).getText().toString();
        if (text == null || text.length() == 0) {
            Toast.makeText(this.activity, ChatMessageActivity.loadResourceString(this.activity, R.string.im_send_text), Toast.LENGTH_SHORT).show();
            Log.w("SendMessageListener", "send message is null");
            return;
        }
        ChatMessageActivity.dispatchTextOrSms(this.activity, text);
    }
}
