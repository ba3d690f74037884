/*
 * Callback that receives a message's new MessageStatus.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.MessageStatus;

public abstract interface MessageStatusListener
{
  public abstract void onMessageStatusChanged(MessageStatus messageStatus);
}
