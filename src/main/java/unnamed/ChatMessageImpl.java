package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The chat messages in the chatMessage table of Chat.db (ChatDatabaseHelper). Each method does
 * what ChatMessageManager asks of it under its own name (see the comment on each). A message is
 * unread while it is received and its status is not "displayed".
 */
public class ChatMessageImpl implements ChatMessageDao {

    private static final String TABLE = "chatMessage";
    private static final String UNREAD = "status!='displayed' and messageType='receive'";

    private SQLiteDatabase database;
    private final ChatDatabaseHelper dbHelper = ChatDatabaseHelper.getInstance(DsmApp.getDbContext());

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    private static ContentValues toValues(ChatMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("userName", m.getUserName());
        cv.put("userNumber", m.getUserNumber());
        cv.put("friendName", m.getFriendName());
        cv.put("friendNumber", m.getFriendNumber());
        cv.put("message", m.getMessage());
        cv.put("messageType", nonNull(m.getMessageType()));
        cv.put("messageTime", nonNull(m.getMessageTime()));
        cv.put("status", nonNull(m.getStatus()));
        cv.put("type", nonNull(m.getType()));
        cv.put("fileType", nonNull(m.getFileType()));
        cv.put("filePath", m.getFilePath());
        cv.put("fileName", m.getFileName());
        cv.put("fileSize", m.getFileSize());
        cv.put("downloadUrl", m.getDownloadUrl());
        cv.put("packetId", m.getPacketId());
        return cv;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static ChatMessage toMessage(Cursor c) {
        ChatMessage m = new ChatMessage();
        m.setId(c.getLong(c.getColumnIndex("_id")));
        m.setUserName(c.getString(c.getColumnIndex("userName")));
        m.setUserNumber(c.getString(c.getColumnIndex("userNumber")));
        m.setFriendName(c.getString(c.getColumnIndex("friendName")));
        m.setFriendNumber(c.getString(c.getColumnIndex("friendNumber")));
        m.setType(c.getString(c.getColumnIndex("type")));
        m.setFileType(c.getString(c.getColumnIndex("fileType")));
        m.setMessage(c.getString(c.getColumnIndex("message")));
        m.setMessageType(c.getString(c.getColumnIndex("messageType")));
        m.setMessageTime(c.getString(c.getColumnIndex("messageTime")));
        m.setStatus(c.getString(c.getColumnIndex("status")));
        m.setFilePath(c.getString(c.getColumnIndex("filePath")));
        m.setFileName(c.getString(c.getColumnIndex("fileName")));
        m.setFileSize(c.getString(c.getColumnIndex("fileSize")));
        m.setDownloadUrl(c.getString(c.getColumnIndex("downloadUrl")));
        m.setPacketId(c.getString(c.getColumnIndex("packetId")));
        return m;
    }

    private List queryList(String selection, String[] args) {
        List list = new ArrayList();
        Cursor c = null;
        try {
            c = getDatabase().query(TABLE, null, selection, args, null, null, "_id ASC");
            while (c != null && c.moveToNext()) {
                list.add(toMessage(c));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** A row of the conversation list for one friend or room: its latest message. */
    private BaseMsgData latest(String friendNumber) {
        Cursor c = null;
        try {
            c = getDatabase().query(TABLE, null, "friendNumber=?", new String[] { friendNumber },
                    null, null, "_id DESC", "1");
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            ChatMessage m = toMessage(c);
            BaseMsgData data = new BaseMsgData();
            data.setNumber(friendNumber);
            data.setBody(m.getMessage());
            data.setSubject(m.getFileType());
            data.setDetail(m.getMessageType());
            data.setCategory(2);
            data.setTime(parseTime(m.getMessageTime()));
            if ("groupchat".equals(m.getType())) {
                data.setIcon(R.drawable.ico_message_group_chat);
            } else {
                data.setIcon(MessageUtil.getImIconRes(m.getType()));
            }
            // The unread count of this friend's received messages.
            new UnreadCountLoader(this, data).run();
            data.setRead(data.getCount() == 0);
            return data;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Friends with one-to-one messages, in the order of their latest message. */
    private List friendNumbers(String extraSelection) {
        List numbers = new ArrayList();
        Cursor c = null;
        try {
            String sql = "select friendNumber, max(_id) as last from chatMessage where type!='groupchat'"
                    + (extraSelection == null ? "" : " and " + extraSelection)
                    + " group by friendNumber order by last desc";
            c = getDatabase().rawQuery(sql, null);
            while (c != null && c.moveToNext()) {
                if (!TextUtils.isEmpty(c.getString(0))) {
                    numbers.add(c.getString(0));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return numbers;
    }

    /** Stores a new message; returns its row id, or -1. */
    public long insertChatMessage(ChatMessage m) {
        return getDatabase().insert(TABLE, null, toValues(m));
    }

    /** Deletes one message by row id. */
    public void deleteChatMessage(long id) {
        getDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
    }

    /** Stores a message's status (ChatMessageManager.markAsRead and updateStatus). */
    public void updateChatMessage(ChatMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("status", nonNull(m.getStatus()));
        if (m.getId() > 0) {
            getDatabase().update(TABLE, cv, "_id=?", new String[] { String.valueOf(m.getId()) });
        } else if (!TextUtils.isEmpty(m.getPacketId())) {
            getDatabase().update(TABLE, cv, "packetId=?", new String[] { m.getPacketId() });
        }
    }

    /** Stores every field of a message (ChatMessageManager.updateMessage). */
    public void deleteMessage(ChatMessage m) {
        getDatabase().update(TABLE, toValues(m), "_id=?", new String[] { String.valueOf(m.getId()) });
    }

    /** Stores a message's attachment download state and text (ChatMessageManager.deleteMessage). */
    public void markMessageDisplayed(ChatMessage m) {
        getDatabase().update(TABLE, toValues(m), "_id=?", new String[] { String.valueOf(m.getId()) });
    }

    /** The messages with a friend of this user of one kind (im, sms, groupchat ...). */
    public List queryMessagesByFilter(String friendNumber, String userNumber, String type) {
        return queryList("friendNumber=? and userNumber=? and type=?",
                new String[] { friendNumber, nonNull(userNumber), nonNull(type) });
    }

    /** The messages between a friend and this user. */
    public List queryMessagesByPair(String friendNumber, String userNumber) {
        return queryList("friendNumber=? and userNumber=?",
                new String[] { friendNumber, nonNull(userNumber) });
    }

    /** Sets the status of the message with this packet id (ChatMessageManager.insertRecord). */
    public void updateMessageFields(String packetId, String status, String friendNumber,
            String userNumber) {
        ContentValues cv = new ContentValues();
        cv.put("status", nonNull(status));
        getDatabase().update(TABLE, cv, "packetId=? and friendNumber=?",
                new String[] { nonNull(packetId), friendNumber });
    }

    /** Removes all messages between a friend and this user (ChatMessageManager.deleteMessagesByFriend). */
    public void updateMessageStatus(String friendNumber, String userNumber) {
        getDatabase().delete(TABLE, "friendNumber=? and userNumber=?",
                new String[] { friendNumber, nonNull(userNumber) });
    }

    /** Stores a message's text and file (ChatMessageManager.updateMessageContent, updateDownloadState). */
    public void updateMessageFile(long id, String message, String filePath) {
        ContentValues cv = new ContentValues();
        cv.put("message", message);
        cv.put("filePath", filePath);
        getDatabase().update(TABLE, cv, "_id=?", new String[] { String.valueOf(id) });
    }

    /** One conversation row per friend with one-to-one messages, keyed by the friend's number. */
    public HashMap getUnreadCountMap() {
        HashMap map = new HashMap();
        for (Object number : friendNumbers(null)) {
            BaseMsgData data = latest((String) number);
            if (data != null) {
                map.put(number, data);
            }
        }
        return map;
    }

    /** All unread messages. */
    public int getUnreadCount() {
        Cursor c = null;
        try {
            c = getDatabase().rawQuery("select count(*) from chatMessage where " + UNREAD, null);
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The packet id of a friend's message sent at a time, of a kind (ChatMessageManager.findMessageId). */
    public String queryMessageValue(String friendNumber, String messageTime, String type) {
        Cursor c = null;
        try {
            c = getDatabase().query(TABLE, new String[] { "packetId" },
                    "friendNumber=? and messageTime=? and type=?",
                    new String[] { friendNumber, nonNull(messageTime), nonNull(type) }, null, null,
                    null);
            return (c != null && c.moveToFirst()) ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The conversation row of one friend, or null without messages (ChatMessageManager.getDraft). */
    public BaseMsgData getConversation(String friendNumber) {
        if (TextUtils.isEmpty(friendNumber)) {
            return null;
        }
        return latest(friendNumber);
    }

    public boolean hasMessage(String friendNumber) {
        Cursor c = null;
        try {
            c = getDatabase().query(TABLE, new String[] { "_id" }, "friendNumber=?",
                    new String[] { nonNull(friendNumber) }, null, null, null, "1");
            return c != null && c.moveToFirst();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The conversation rows of the friends with unread messages (ChatMessageManager.getAllMessages). */
    public List getConversationList() {
        List list = new ArrayList();
        for (Object number : friendNumbers(UNREAD)) {
            BaseMsgData data = latest((String) number);
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    /** The conversation rows (category 7, named by the room) of the given rooms (keys: room JIDs) that have messages. */
    public List queryMessagesBySelection(Map rooms) {
        List list = new ArrayList();
        if (rooms == null) {
            return list;
        }
        for (Iterator it = rooms.entrySet().iterator(); it.hasNext();) {
            Map.Entry room = (Map.Entry) it.next();
            BaseMsgData data = latest((String) room.getKey());
            if (data != null) {
                data.setIcon(R.drawable.ico_message_group_chat);
                data.setCategory(7);
                data.setName(((MUCRoom) room.getValue()).getRoomName());
                list.add(data);
            }
        }
        return list;
    }
}
