/*
 * Stores multi-user chat rooms per account: save, list, delete by id, find by room JID, and map
 * them.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;

import java.util.List;
import java.util.Map;

public abstract interface RoomDao
{
  public abstract long saveRoom(MUCRoom room);
  
  public abstract List getRooms(String account);
  
  public abstract void deleteRoom(long roomId);
  
  public abstract MUCRoom getRoom(String account, String roomJid);
  
  public abstract Map getRoomMap(String account);
}
