/*
 * Stores group chat rooms through a DAO behind a synchronized singleton. getInstance creates both
 * the manager and the static DAO when they are missing. Every method uses that DAO, which is why
 * the manager is only handed out by getInstance.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MUCRoomManager implements RoomDao
{
    
    /**
     * class name
     */
    private static final String TAG = MUCRoomManager.class.getName();
    
    /**
     * instance
     */
    private static RoomDao instance = null;
    
    /**
     * mucRoomDao
     */
    private static MucRoomDao mucRoomDao;
    
    /**
     * MUCRoomManager
     */
    private MUCRoomManager()
    {
        
    }
    
    /**
     * Get MUCRoomManager instance
     * 
     * @return MUCRoomManager
     */
    public static synchronized RoomDao getInstance()
    {
        if (null == instance)
        {
            instance = new MUCRoomManager();
        }
        if (null == mucRoomDao)
        {
            mucRoomDao = new MucRoomManagerImpl();
        }
        return instance;
    }
    

    
    @Override
    public long saveRoom(MUCRoom muc)
    {
        long roomId = -1L;
        if (null == muc)
        {
            Log.e(TAG, "MUCRoom is Null");
        }
        else
        {
            // Saving is deduplicated by JID plus room name: for an existing room its id is
            // returned and nothing is inserted. A null room returns -1.
            MUCRoom room = getRoom(muc.getJid(), muc.getRoomName());
            if (room == null)
            {
                roomId = mucRoomDao.insertMucRoom(muc);
            }
            else
            {
                roomId = room.getId();
            }
        }
        return roomId;
    }
    
    @Override
    public MUCRoom getRoom(String jid, String name)
    {
        MUCRoom mucRoom = null;
        
        // A null or empty JID or name returns null without a query.
        if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(name))
        {
            Log.e(TAG, "in method getMUCRoom jid or roomName is Null");
        }
        else{
            mucRoom = mucRoomDao.getMucRoom(jid, name);
        }
        return mucRoom;
    }
    
    @Override
    public List getRooms(String from)
    {
        return mucRoomDao.getMucRooms(from);
    }
    
    @Override
    public void deleteRoom(long id)
    {
        mucRoomDao.deleteMucRoom(id);

    }
    
    
    @Override
    public Map getRoomMap(String from)
    {
        // A null or empty sender gives a new empty map instead of a DAO query.
        if(TextUtils.isEmpty(from)){
            return new HashMap();
        }
        return mucRoomDao.getRoomMap(from);

    }
}
