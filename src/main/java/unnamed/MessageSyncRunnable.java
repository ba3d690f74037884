/*
 * Its run starts a new thread that marks the message's SMS as read, so the posting thread returns
 * at once instead of doing that work.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;

public class MessageSyncRunnable
        implements Runnable
{
    final MessageDialogActivity activity;
    final MessageItem message;

    public MessageSyncRunnable(MessageDialogActivity activity, MessageItem message)
    {
        this.activity = activity;
        this.message = message;
    }

    public void run()
    {
        Thread thread = new Thread(new MessageSyncThreadRunnable(this));
        thread.start();
    }
}
