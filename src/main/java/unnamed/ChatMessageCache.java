/*
 * Keeps an in-memory list of one conversation's chat messages and tells a UI handler when the list
 * changes. Both load methods clear the list, fill it from the shared static MessageStore or from
 * MessageUtil, and post a handler code: 0 for IM chats and 12 for SMS, plus a code 15 message for
 * each SMS draft. A subclass must set uiHandler and messageStore before any load, remove or reload
 * call, because each of those posts to the handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatMessageCache
{
  /**
   * Raw list of ChatMessage; the synchronized methods guard it with this instance's monitor.
   */
  private List messages = new ArrayList();

  protected static MessageStore messageStore;

  private static final String TAG = ChatMessageCache.class.getName();
  protected Handler uiHandler;

  /**
   * Returns the live list itself, so callers see every later load and clear.
   */
  public synchronized List getMessages()
  {
    return messages;
  }

  public synchronized List loadReadMessages(ChatContactInfo contactInfo)
  {
    Log.i(TAG, "into method queryAllReadMsgByFriendNumber");
    clearMessages();
    List userInfoMsgs = null;
    // Online user types are queried by JID, own DSM id and user-type name; other contacts by JID
    // and DSM id only.
    if (ImMessageUtils.isOnlineUserType(contactInfo)) {
      userInfoMsgs = messageStore.getMessagesBetween(contactInfo.getJid(), MessageUtil.getDsmId(), ImMessageUtils.getUserTypeName(contactInfo.getUserType()));
    }
    else {
      userInfoMsgs = messageStore.getMessagesByFriend(contactInfo.getJid(), MessageUtil.getDsmId());
    }
    // An empty result still posts code 0 so the view refreshes to an empty list, but the method
    // returns null rather than the empty list.
    if ((userInfoMsgs == null) || (userInfoMsgs.size() == 0)) {
      this.uiHandler.sendEmptyMessage(0);
      return null;
    }
    for (ChatMessage sms : (List<ChatMessage>) userInfoMsgs) {
      messages.add(sms);
    }
    this.uiHandler.sendEmptyMessage(0);
    Log.i(TAG, "out method queryAllReadMsgByFriendNumber");
    return (List)userInfoMsgs;
  }

  public synchronized List loadSmsMessages(String number, String contact)
  {
    Log.i(TAG, "into method queryAllSMSMsgByFriendNumber");
    clearMessages();
    boolean boolFlag = true;
    // With no number, the contact string is used instead and the flag passed to MessageUtil
    // becomes false.
    if (TextUtils.isEmpty(number))
    {
      boolFlag = false;
      number = contact;
    }
    List userInfoMsgs = MessageUtil.getMessages(number, boolFlag);
    if ((userInfoMsgs == null) || (userInfoMsgs.size() == 0)) {
      this.uiHandler.sendEmptyMessage(12);
      return null;
    }
    for (ChatMessage sms : (List<ChatMessage>) userInfoMsgs) {
      // Drafts are kept out of the shown list: a non-empty draft is posted as code 15 with its id
      // and text, and an empty one is dropped. The returned list still holds the drafts.
      if ("draft".equals(sms.getMessageType())) {
        String draftStr = sms.getMessage();
        if (!TextUtils.isEmpty(draftStr)) {
          Message message = new Message();
          Bundle bundle = new Bundle();
          bundle.putLong("draft_id", sms.getId());
          bundle.putString("draft", draftStr);
          message.setData(bundle);
          message.what = 15;
          this.uiHandler.sendMessage(message);
        }
      }
      else {
        messages.add(sms);
      }
    }
    this.uiHandler.sendEmptyMessage(12);
    Log.i(TAG, "out method queryAllSMSMsgByFriendNumber");
    return (List)userInfoMsgs;
  }

  public synchronized void addMessage(ChatMessage chatMessage)
  {
    // Relies on ChatMessage equality, so adding an equal message twice keeps one copy.
    if (!messages.contains(chatMessage))
      messages.add(chatMessage);
  }

  public synchronized void clearMessages()
  {
    messages.clear();
  }

  protected void removeMessage(ChatMessage chatMessage) {
    if (chatMessage == null) {
      Log.e(TAG, "chatMessage is Null");
      return;
    }
    // An "sms" message posts code 12 and every other type posts code 0, matching the codes the two
    // loaders use.
    if ("sms".equals(chatMessage.getType())) {
      messages.remove(chatMessage);
      this.uiHandler.sendEmptyMessage(12);
    }
    else {
      messages.remove(chatMessage);
      this.uiHandler.sendEmptyMessage(0);
    }
  }

  public void reload() {
    clearMessages();
    this.uiHandler.sendEmptyMessage(0);
  }
}
