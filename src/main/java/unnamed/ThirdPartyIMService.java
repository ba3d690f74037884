/*
 * Contract for a third-party IM session built on Smack. It covers login and connection, roster and
 * friends, presence, messages and file transfer, multi-user chat rooms, and listener registration.
 * ThirdPartyImManager.getInstance returns it. ThirdPartyLoginTask drives login and loginWithMode,
 * and ReconnectTask checks isLoggedIn before it calls setAvailable for each gateway domain. The
 * listeners it takes are interfaces from this package, such as ChatMessageListener,
 * FileTransferCallback, FriendListener and PresenceListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

public abstract interface ThirdPartyIMService
{
  public abstract void clearSession();
  
  /**
   * ThirdPartyLoginTask reports this result to its handler as code 1 for success and 0 for
   * failure.
   */
  public abstract boolean login(ThirdpartyIMAccount account);
  
  /**
   * ThirdPartyLoginTask calls this with mode true and reports code 3 for success and 2 for
   * failure.
   */
  public abstract boolean loginWithMode(ThirdpartyIMAccount account, boolean mode);
  
  public abstract void disconnect();
  
  public abstract boolean isReady();
  
  public abstract MultiUserChat getRoom(String roomJid);
  
  public abstract void deleteMessage(ChatMessage chatMessage);
  
  /**
   * ReconnectTask calls setAvailable only when this returns true.
   */
  public abstract boolean isLoggedIn();
  
  public abstract void addRoomEventListener(RoomEventListener listener);
  
  public abstract void removeRoomEventListener(RoomEventListener listener);
  
  public abstract void addStatusListener(StatusListener listener);
  
  public abstract void removeStatusListener(StatusListener listener);
  
  public abstract void addMessageStatusListener(MessageStatusListener listener);
  
  public abstract void removeMessageStatusListener(MessageStatusListener listener);
  
  public abstract void addRosterListener(AccountListener listener);
  
  public abstract void addFriendListener(FriendListener listener);
  
  public abstract void removeFriendListener(FriendListener listener);
  
  public abstract void addConnectionListener(ConnectionListener listener);
  
  public abstract void addPresenceListener(PresenceListener listener);
  
  public abstract void removePresenceListener(PresenceListener listener);  
  
  /**
   * The listener's onMessageEvent gets the message, a send flag and a number.
   */
  public abstract void addChatMessageListener(ChatMessageListener listener);
  
  /**
   * FileTransferCallbackImpl is one such callback: it updates visible list rows from progress and
   * finish events.
   */
  public abstract void addFileTransferListener(FileTransferCallback callback);
  
  public abstract void addFriends(List friends);
  
  public abstract ThirdPartyIMFriend getFriend(String jid);
  
  public abstract boolean hasFriend(String jid);
  
  public abstract boolean isFriendBlocked(String jid);
  
  public abstract String getLoginUser();
  
  public abstract List getFriends();
  
  public abstract boolean setPresence(Presence.Mode mode, String status);
  
  public abstract boolean isFriendInvited(String jid);
  
  public abstract void acceptInvite(String jid, String name);
  
  public abstract void removeFriend(String jid);
  
  public abstract void sendMessage(ChatMessage chatMessage);

  public abstract void resendMessage(ChatMessage chatMessage);

  public abstract void sendMessageTo(ChatMessage chatMessage, String group);

  public abstract void sendFileMessage(String from, long taskId, ChatMessage chatMessage, String filePath);

  public abstract boolean trySendMessage(String jid, ChatMessage chatMessage);

  public abstract void refreshFriends();
  
  public abstract void addContact(ChatContactInfo chatContactInfo, String nickname);
  
  public abstract Drawable getAvatarDrawable(Collection capabilities, String avatarUrl);

  public abstract void joinGroup(String roomJid, String nickname);
  
  public abstract ChatMessage buildMessage(long messageId, ChatMessage originalMessage, List messages);
  
  public abstract void setFriendGroup(String jid, String group);
  
  public abstract OfflineFileTask getRoster();
  
  public abstract boolean isFriendOf(String friend, String room);
  
  public abstract List getRoomMembers(String room);
  
  public abstract void setFriendAlias(String jid, String alias);
  
  public abstract void markMessageRead(ChatMessage chatMessage);
  
  public abstract void startHeartbeat();
  
  public abstract boolean isConnected();
  
  public abstract void updateMessage(ChatMessage chatMessage);
  
  /**
   * ReconnectTask passes domains built as a gateway prefix plus "." plus AppConstants.IM_DOMAIN.
   */
  public abstract void setAvailable(String domain, boolean available);
  
  public abstract boolean isOnline(String domain);
  
  public abstract void updateStatus(String type, String status);
  
  public abstract void setRoomNickname(String type, String status);  
  
  public abstract boolean isRoomOwner(String type);
  
  public abstract void inviteToRoom(String roomJid, List nicknames);
  
  public abstract void requestRoomInfo(String roomJid);

  public abstract void removeRoom(String roomJid);
  
  public abstract void onNetworkChanged();

  public abstract void initResources();
}
