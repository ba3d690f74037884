/*
 * Handles a multi-user chat invitation. The room's local name is parsed from its JID. A JOIN
 * record is saved and announced to room listeners with event 0 only when the manager returns a
 * room by that name and the store has none for the current user.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;
import com.huawei.dsm.messenger.logic.im.bean.MUCType;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;

/**
 * An invitation to a room: the room is joined and kept, so it is joined again after the next login.
 */
class RoomInvitationListener implements InvitationListener {
    final ThirdPartyImManager service;

    RoomInvitationListener(ThirdPartyImManager service) {
        this.service = service;
    }

    public void invitationReceived(Connection conn, String room, String inviter, String reason, String password, Message message) {
        Log.i(ThirdPartyImManager.logTag, "invited to room " + room + " by " + inviter);
        String roomName = StringUtils.parseName(room);
        // When getRoom returns null, the invitation is dropped and no record is stored.
        if (service.getRoom(roomName) == null) {
            return;
        }
        // This check keeps repeated invitations to the same room from storing duplicate rows.
        if (ThirdPartyImManager.mucRoomStore.getRoom(AppConfig.userName, roomName) == null) {
            MUCRoom mucRoom = new MUCRoom(AppConfig.userName, roomName, MUCType.JOIN, System.currentTimeMillis() + "");
            // The id returned by the store is set before notifying, so listeners receive the
            // stored row's id.
            mucRoom.setId(ThirdPartyImManager.mucRoomStore.saveRoom(mucRoom));
            service.notifyRoomListeners(0, mucRoom);
        }
    }
}
