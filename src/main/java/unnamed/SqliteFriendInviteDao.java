/*
 * Stores friend invites in the friendInvite table of the shared chat database. An insert turns the
 * invite into column values and throws if SQLite reports a failure. A read runs a distinct query
 * with the caller's selection and order, then copies each row back into a SendFriendRequestEvent.
 * One writable database handle is opened lazily on first use and reused by every method of the
 * instance.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.ArrayList;
import java.util.List;

public class SqliteFriendInviteDao implements FriendInviteDao {

	private static final String TAG = SqliteFriendInviteDao.class.getSimpleName();

	/**
	 * Uses the process-wide helper, so this DAO opens the same Chat.db file as every other user of
	 * ChatDatabaseHelper.
	 */
	private ChatDatabaseHelper dbHelper = ChatDatabaseHelper.getInstance(DsmApp.getDbContext());
	
	/**
	 * volatile so that the double-checked open in getDatabase makes the handle visible to other
	 * threads.
	 */
	private volatile SQLiteDatabase database;
	
	@Override
	public long insertFriendInvite(SendFriendRequestEvent friendInviteEvent) {
		Log.i(TAG, "into method addFriendInvite" + ", addFriendInvite [" + friendInviteEvent.toString() + " ]");
		
		long id = insertFriendInviteRow(friendInviteEvent, getDatabase());
		Log.i(TAG, "insert friendInviteEvent into table , id = " + id);
		
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, so a negative id is
		// turned into an SQLException here.
		if(id < 0){
			throw new SQLException("insert addFriendInvite into table fail!");
		}
		Log.i(TAG, "out method addFriendInvite");
		return id;
	}

	@Override
	public void deleteFriendInvite(long id) {
		Log.i(TAG, "into method deleteFriendInvite" + ", id =" +id + " ]");
		// The bound argument keeps the id out of the SQL text; an id that matches no row deletes
		// nothing.
		getDatabase().execSQL("DELETE FROM friendInvite WHERE _id = ?", new Object[]{id});
		Log.i(TAG, "out method deleteFriendInvite");
		
	}

	@Override
	public SendFriendRequestEvent getFriendInvite(String senderId, String targetId) {
		// senderId is matched against userNumber and targetId against fromUser; when several rows
		// match, the one with the smallest time value wins, compared as text.
		List list = queryInvites("userNumber = ? AND fromUser = ?", new String[]{senderId, targetId}, "time ASC");
		if(list != null && list.size() > 0){
			return (SendFriendRequestEvent)list.get(0);
		}
		return null;
	}

	@Override
	public List getFriendInvites(String userNumber) {
		Log.i(TAG, "into method queryFriendInvite userNumber = " + userNumber);
		
		List friendInviteEventList = queryInvites("userNumber = ? ", new String[]{userNumber}, "time ASC");
		
		// An empty result comes back as null, so callers must check for null rather than for an
		// empty list.
		if(friendInviteEventList == null || friendInviteEventList.size() == 0){
			friendInviteEventList = null;
		}else{
			Log.i(TAG, "out method queryFriendInvite , friendInviteEventList size = " + friendInviteEventList.size());
		}
		
		return friendInviteEventList;
	}

	private List queryInvites(String selection, String[] selectionArgs, String orderBys) {
		Log.i(TAG, "into method getChatMessageListBySelection");
		
		List chatMessageList = new ArrayList();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		try{
			String table = "friendInvite";
			cursor = db.query(true, table, getColumns(), selection, selectionArgs, null, null, orderBys, null);
			if(cursor != null){
				fillInvites(chatMessageList, cursor);
				Log.i(TAG, "chatMessageList size = " + chatMessageList.size());
				Log.i(TAG, "out method getChatMessageListBySelection");
	        }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return chatMessageList;
	}
	
	private long insertFriendInviteRow(SendFriendRequestEvent friendInviteEvent, SQLiteDatabase db) {
		ContentValues values = toContentValues(friendInviteEvent);
        return db.insert("friendInvite", null, values);
    }
	
	/**
	 * Mirrors toContentValues: the userNumber column fills senderId and the time column fills
	 * extra.
	 */
	private void fillInvites(List friendInviteList, Cursor c) {
        while(c.moveToNext()){
            SendFriendRequestEvent friendInviteEvent = new SendFriendRequestEvent();
            
            friendInviteEvent.localId =  c.getLong(c
					.getColumnIndex("_id"));

            friendInviteEvent.senderId = c.getString(c
					.getColumnIndex("userNumber"));

            friendInviteEvent.fromUser = c.getString(c
					.getColumnIndex("fromUser"));
            
            friendInviteEvent.photoUrl =  c.getString(c
					.getColumnIndex("photoUrl"));

            friendInviteEvent.statusText = c.getString(c
					.getColumnIndex("statusText"));

            friendInviteEvent.nickName = c.getString(c
					.getColumnIndex("nickName"));
            
            friendInviteEvent.name = c.getString(c
					.getColumnIndex("name"));

            friendInviteEvent.friendRequestID = c.getString(c
					.getColumnIndex("friendRequestID"));

            friendInviteEvent.result = c.getString(c
					.getColumnIndex("result"));

            friendInviteEvent.extra = c.getString(c
					.getColumnIndex("time"));
            
            friendInviteList.add(friendInviteEvent);
        }
    }
	
	private ContentValues toContentValues(SendFriendRequestEvent friendInviteEvent){
		ContentValues values = new ContentValues();
		values.put("userNumber", friendInviteEvent.senderId);
		values.put("fromUser", friendInviteEvent.fromUser);
		values.put("photoUrl", friendInviteEvent.photoUrl);
		values.put("statusText", friendInviteEvent.statusText);
		values.put("nickName", friendInviteEvent.nickName);
		values.put("name", friendInviteEvent.name);
		values.put("friendRequestID", friendInviteEvent.friendRequestID);
		values.put("result", friendInviteEvent.result);
		values.put("time", friendInviteEvent.extra);
		return values;
	}

	/**
	 * The order of columns here does not affect fillInvites, which looks each column up by name.
	 */
	private String[] getColumns(){
		return new String[]{"_id", "userNumber", "fromUser", "photoUrl",
	    		"statusText", "nickName", "name", "friendRequestID", "result", "time"};
	}
	

	public SQLiteDatabase getDatabase(){
		// The unlocked check skips the lock once the handle exists, and the second check inside
		// the lock stops two threads from both opening it.
		if(database == null){
			synchronized (this) {
				if(database == null){
					database = dbHelper.getWritableDatabase();
				}
			}
		}
		return database;
	}

}
