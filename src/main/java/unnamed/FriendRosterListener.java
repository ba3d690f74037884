/*
 * Smack roster listener that passes friend-list and presence changes on to ThirdPartyImManager.
 * Each added address is looked up in the roster and handed over as a full entry. Deleted addresses
 * become bare friend objects carrying only the user name, and updates are only logged. For a
 * presence update, a trailing slash is removed from the sender before it is broadcast to presence
 * listeners. When the update comes from the current user on the server domain, it also becomes the
 * user's own status string.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;

import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

class FriendRosterListener implements RosterListener {
    final ThirdPartyImManager service;

    FriendRosterListener(ThirdPartyImManager service) {
        this.service = service;
    }

    /**
     * 去除字符串末尾的分隔符
     *
     * @param src 源字符串
     * @return 去除后的字符串
     */
    private String stripTrailingSlash(String src) {
        String temp;
        // Example: "alice@host/" becomes "alice@host"; null, an empty string or a string not
        // ending in "/" comes back unchanged, and only one slash is removed, so "a//" gives "a/".
        if (!TextUtils.isEmpty(src) && ("/".equals(src.trim().substring(src.length() - 1, src.length())))) {
            temp = src.substring(0, src.length() - 1);
        } else {
            temp = src;
        }

        return temp;
    }

    @SuppressWarnings("unchecked")
    public void entriesAdded(Collection addresses) {
        Log.i(ThirdPartyImManager.logTag, "friend entries has Added");
        for (Iterator iterator = addresses.iterator(); iterator.hasNext(); ) {
            String user = (String) iterator.next();
            // Each address is resolved through the manager's roster so the notification carries
            // the whole entry rather than just the address string.
            RosterEntry entry = service.roster.getEntry(user);
            service.notifyFriendAdded(entry);
        }
    }

    @SuppressWarnings("unchecked")
    public void entriesDeleted(Collection addresses) {
        Log.i(ThirdPartyImManager.logTag, "friend entries has Deleted");
        // No friend objects are built when no friend listener is registered; each one built
        // carries only the user name from the deleted address.
        if (service.friendListener != null) {
            for (Iterator iterator = addresses.iterator(); iterator
                    .hasNext(); ) {
                ThirdPartyIMFriend friend = new ThirdPartyIMFriend();
                friend.setUserName((String) iterator.next());
                service.friendListener.onFriendRemoved(friend);
            }
        }
    }

    public void entriesUpdated(Collection addresses) {
        Log.i(ThirdPartyImManager.logTag, "friend entries has Updated");
    }

    public void presenceChanged(Presence presence) {
        if (null != presence) {
            // The sender is rewritten in place, so the presence listeners and the own-status check
            // below both see the stripped address.
            presence.setFrom(stripTrailingSlash(presence.getFrom()));
            Log.e(ThirdPartyImManager.logTag, "user status change from = " + presence.getFrom());
            Log.e(ThirdPartyImManager.logTag, "user status change xml  = " + presence.toXML());

            // 添加通知机制，当好友的状态改变时，提醒其它的activity
            service.notifyPresenceListeners(presence);
            // Own status is recognised by the local part matching the current user and the address
            // containing the server domain; the mode (such as away) wins, and the presence type is
            // used only when no mode is set.
            if (StringUtils.parseName(presence.getFrom()).equals(AppConfig.currentUser) && presence.getFrom().indexOf(AppPaths.serverDomain) >= 0) {
                String status = "";
                if (presence.getMode() != null) {
                    status = presence.getMode().toString();
                } else {
                    status = presence.getType().toString();
                }
                service.updateUserStatus(status);
            }
        }
    }
}
