/*
 * Persists MUCRoom records in the SQLite table mucRoom and reads them back. Inserts go through
 * toValues and insertRoom. List lookups go through queryRooms, which runs a distinct query over
 * the five columns from getRoomColumns and lets fillRooms build one MUCRoom per row. getRoomMap
 * reads the same rows but keys them by a conference jid built from the room name. Every method
 * shares one writable database, which getDatabase opens on first use.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;
import com.huawei.dsm.messenger.logic.im.bean.MUCType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MucRoomManagerImpl implements MucRoomDao {

	/**
	 * volatile, so the double-checked locking in getDatabase publishes a fully opened database to
	 * other threads.
	 */
	private volatile SQLiteDatabase database;
	private ChatDatabaseHelper dbHelper = ChatDatabaseHelper.getInstance(DsmApp.getDbContext());
	public static final String TAG = MucRoomManagerImpl.class.getSimpleName();

	private long insertRoom(MUCRoom mucRoom, SQLiteDatabase database) {
		ContentValues cv = toValues(mucRoom);
		return database.insert("mucRoom", null, cv);
	}

	private ContentValues toValues(MUCRoom mucRoom) {
		ContentValues cv = new ContentValues();
		cv.put("jid", mucRoom.getJid());
		cv.put("roomName", mucRoom.getRoomName());
		cv.put("timeStamp", mucRoom.getTimeStamp());
		MUCType roomType = mucRoom.getMucType();
		String roomTypeStr = roomType.toString();
		// mucType is stored as its toString text and read back with MUCType.valueOf, so the two
		// forms have to agree. A null type throws NullPointerException here.
		cv.put("mucType", roomTypeStr);
		return cv;
	}
	
	
	private List queryRooms(String selection, String[] selectionArgs,String orderBy) {
		Log.i(TAG, "into method getMUCRooms");
		final List<MUCRoom> chatMessageList = new ArrayList<MUCRoom>();
		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		// Any exception is printed and swallowed, including one from MUCType.valueOf on an
		// unrecognised value. The caller then gets the rooms read before the failure, possibly
		// none.
		try {
			cursor = database.query(true, "mucRoom", getRoomColumns(), selection, selectionArgs,
					null, null, orderBy, null);
			if (cursor != null) {
				fillRooms(chatMessageList, cursor);
				Log.i(TAG, "chatMessageList size = " + chatMessageList.size());
				Log.i(TAG, "out method getChatMessageListBySelection");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chatMessageList;
	}

	private void fillRooms(final List chatMessageList, Cursor cursor) {
		while (cursor.moveToNext()) {
			MUCRoom mucRoom = new MUCRoom();
			mucRoom.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			mucRoom.setJid(cursor.getString(cursor.getColumnIndex("jid")));
			MUCType roomType = MUCType.valueOf(cursor.getString(cursor.getColumnIndex("mucType")));
			mucRoom.setMucType(roomType);
			mucRoom.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
			mucRoom.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
			chatMessageList.add(mucRoom);
		}
	}
	
	private String[] getRoomColumns(){
		return new String[] { "_id", "jid", "roomName","timeStamp","mucType" };
	}

	@Override
	public long insertMucRoom(MUCRoom mucRoom) {
		Log.i(TAG, "into method createRoom, createRoom [" + mucRoom.toString() + " ]");
		long id = insertRoom(mucRoom, getDatabase());
		Log.i(TAG, "insert chatMessage into table , id = " + id);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing; this turns that into an
		// unchecked SQLException.
		if (id < 0) {
			throw new SQLException("insert createRoom into table fail!");
		}
		Log.i(TAG, "out method createRoom");
		return id;
	}

	public SQLiteDatabase getDatabase() {
		if (database == null) {
			// Checked again under the lock, so two threads racing past the first check do not both
			// open the database.
			synchronized (this) {
				if (database == null) {
					database = dbHelper.getWritableDatabase();
				}
			}
		}
		return database;
	}

	@Override
	public MUCRoom getMucRoom(String mucJid, String mucName) {
		Log.i(TAG, "into method getMUCRoom jid = " + mucJid + " ,roomName = " + mucName);
		MUCRoom mucRoom = null;
		List mucRoomList = queryRooms("jid = ? AND roomName = ? ", new String[] { mucJid, mucName }, "_id ASC");
		if (mucRoomList != null && mucRoomList.size() != 0) {
			// A single match is required: no rows and more than one row both give null.
			if (mucRoomList.size() == 1) {
				mucRoom = (MUCRoom) mucRoomList.get(0);
			}
			Log.i(TAG, "out method getMUCRoom , mucRoomList size = " + mucRoomList.size());
		}
		return mucRoom;
	}
	
	@Override
	public List getMucRooms(String jid) {
		Log.i(TAG, "into method getMUCRooms jid = " + jid);
		List mucRoomList = queryRooms("jid = ? ", new String[] { jid }, "_id ASC");
		// An empty result is reported as null rather than an empty list, so callers must check for
		// null.
		if (mucRoomList == null || mucRoomList.size() == 0) {
			mucRoomList = null;
		}else{
			Log.i(TAG, "out method getMUCRooms , mucRoomList size = " + mucRoomList.size());
		}
		return mucRoomList;
	}

	@Override
	public void deleteMucRoom(long id) {
		Log.i(TAG, "into method deleteMUCRoom i = " + id);
		SQLiteDatabase db = getDatabase();
		// The id is bound as an argument. An id with no matching row changes nothing and raises no
		// error.
		db.execSQL("DELETE FROM mucRoom WHERE _id = ?", new Object[] { id });
		Log.i(TAG, "out method deleteChatMessageById");
	}

	@Override
	public Map getRoomMap(String jid) {
		final Map roomMap = new HashMap();
		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		try {
			cursor = database.query(true, "mucRoom", getRoomColumns(), "jid=?", new String[]{jid}, null, null, "_id ASC", null);
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getColumnIndex("_id");
				int jidIndex = cursor.getColumnIndex("jid");
				int roomNameIndex = cursor.getColumnIndex("roomName");
				int mucTypeIndex = cursor.getColumnIndex("mucType");
				do{
					MUCRoom mucRoom = new MUCRoom();
					mucRoom.setId(cursor.getLong(id));
					mucRoom.setJid(cursor.getString(jidIndex));
					String tempRoomName = cursor.getString(roomNameIndex);
					// The part from the first @ onward is dropped, so a stored name "abc@def"
					// becomes "abc" before it is lowercased and turned into the map key.
					if(tempRoomName != null && tempRoomName.contains("@")){
						tempRoomName = tempRoomName.substring(0, tempRoomName.indexOf("@"));
					}
					Log.d("MUCRoomManagerImpl", "----roomName--->"+tempRoomName);
					mucRoom.setRoomName(tempRoomName);
					mucRoom.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
					MUCType roomType = MUCType.valueOf(cursor.getString(mucTypeIndex));
					mucRoom.setMucType(roomType);
					
					String conferenceJid =ImMessageUtils.toConferenceJid(tempRoomName.toLowerCase());
					// Rows whose names reduce to the same key overwrite each other. Because rows
					// arrive in ascending _id order, the one with the highest _id stays.
					roomMap.put(conferenceJid, mucRoom);
				}while(cursor.moveToNext());
				
				Log.i(TAG, "out method getChatMessageListBySelection");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return roomMap;
	}
}
