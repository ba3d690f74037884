/*
 * Serializable, mutable holder for one message record, with public fields and no behavior; channel
 * takes a MessageChannel value.
 */
package unnamed;

import java.io.Serializable;

public class MessageItem implements Serializable
{
    public String senderName;
    public MessageChannel channel;
    public String content;
    public String extra;
    public long timestamp;
    public String subject;
    public long duration;

    public MessageItem()
    {
    }
}
