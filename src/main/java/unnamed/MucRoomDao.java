/*
 * Declares storage for group chat rooms: an insert that returns a row id, deletion by id, and
 * lookups by room jid and user number.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;

import java.util.List;
import java.util.Map;

public interface MucRoomDao {

	public long insertMucRoom(MUCRoom mucRoom);
	
	public void deleteMucRoom(long id);
	
	public MUCRoom getMucRoom(String jid, String number);
	
	public List getMucRooms(String number);
	
	public Map getRoomMap(String userNumber);
	
	
}
