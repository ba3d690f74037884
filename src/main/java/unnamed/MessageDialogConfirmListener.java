/*
 * Dialog confirm handler that first stores the given message through the activity and then
 * dismisses the activity's current message, so the store runs before the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;

public class MessageDialogConfirmListener
        implements android.content.DialogInterface.OnClickListener
{
    final MessageDialogActivity activity;
    final MessageItem message;

    public MessageDialogConfirmListener(MessageDialogActivity activity, MessageItem message)
    {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        MessageDialogActivity.storeMessageOf(activity, message);
        MessageDialogActivity.dismissCurrentMessage(activity);
    }
}
