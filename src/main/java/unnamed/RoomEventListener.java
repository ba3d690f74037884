/*
 * Callback for a multi-user chat room event, given its type code.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;

public abstract interface RoomEventListener
{
  public abstract void onRoomEvent(int eventType, MUCRoom room);
}
