/*
 * On click, maps the message channel to a code and passes subject, content and that code to the
 * number chooser.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;

public class MessageSendClickListener
        implements android.view.View.OnClickListener
{
    final MessageDialogActivity activity;
    final MessageItem message;

    public MessageSendClickListener(MessageDialogActivity activity, MessageItem message)
    {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(View v)
    {
        // The code is 2 for IM and 1 for SMS. It stays 0 for any other channel, including null,
        // because both comparisons fail.
        int isIm = 0;
        if (message.channel == MessageChannel.IM)
            isIm = 2;
        else
        if (message.channel == MessageChannel.SMS)
            isIm = 1;
        MessageUtil.chooseNumberAndAct(message.subject, message.content, isIm);
    }
}
