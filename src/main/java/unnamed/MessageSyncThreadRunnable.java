/*
 * Runs on the thread its owner starts, passing the sender name and content to markSmsRead with the
 * application context.
 */
package unnamed;

class MessageSyncThreadRunnable
        implements Runnable
{
    final MessageSyncRunnable owner;

    MessageSyncThreadRunnable(MessageSyncRunnable owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        MessageUtil.markSmsRead(owner.activity.getApplicationContext(), owner.message.senderName, owner.message.content);
    }
}
