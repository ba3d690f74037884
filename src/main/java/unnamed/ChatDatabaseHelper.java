/*
 * Opens the app's SQLite chat store, one file at schema version 5 that holds group-room,
 * chat-message and friend-invite tables, and brings older files up to that schema. getInstance
 * hands out one shared instance. A fresh database gets the base tables plus every column that
 * later versions added. An upgrade re-runs the table creation, which is harmless on an existing
 * file, and then adds only the columns the old version lacks, so both paths end with the same
 * columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = ChatDatabaseHelper.class.getSimpleName();

	/**
	 * Created lazily on the first getInstance call and kept from then on, so any context passed to
	 * later calls is ignored.
	 */
	private static ChatDatabaseHelper instance;
	
	private ChatDatabaseHelper(Context context){
		// Version 5 must match the highest version check in onUpgrade, since a higher number with
		// no matching step leaves the schema as it is.
		super(context, "Chat.db", null, 5);
	}
	
	/**
	 * synchronized so two threads racing on the first call cannot build two helpers.
	 */
	public static synchronized ChatDatabaseHelper getInstance(Context context){
		if(instance == null){
			instance = new ChatDatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * 创建的表
	 * @param db
	 */
	private void createTables(SQLiteDatabase db) {
		// "if not exists" lets onUpgrade call createTables on an existing file without an error.
		db.execSQL("create table if not exists mucRoom(_id integer primary key autoincrement, jid text not null,roomName text not null,mucType text not null)");
		db.execSQL("create table if not exists chatMessage(_id integer primary key autoincrement, userName text ,userNumber text ,friendName text ,friendNumber text , " 
				+ "message text, messageType text not null, messageTime text not null,status text not null,type text not null,fileType text not null,filePath text,packetId text)");
		db.execSQL("create table if not exists friendInvite(_id integer primary key autoincrement, userNumber text not null," +
				"fromUser text not null,photoUrl text ,statusText text ,nickName text , name text, friendRequestID text not null,result text,time text)");
	}
	
	
	/**
	 * 版本号为5时，加的字段
	 * */
	private void addMucRoomTimeStamp(SQLiteDatabase db){
		try {
			db.execSQL("alter table mucRoom add timeStamp text");
		} catch (Exception e) {
			Log.e(TAG, "updateMucRoomTime timeStamp error , e =" + e.getMessage());
		}
	}
	
	/**
	 * 版本号为3时，加的字段
	 * */
	private void addChatMessageFileColumns(SQLiteDatabase db){
		// Each ALTER runs in its own try, so a column that already exists is only logged and the
		// remaining ALTERs still run.
		try {
			db.execSQL("alter table chatMessage add downloadUrl text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData downloadUrl error , e =" + e.getMessage());
		}
		
		try {
			db.execSQL("alter table chatMessage add fileName text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData fileName error , e =" + e.getMessage());
		}
		
		try {
			db.execSQL("alter table chatMessage add fileSize text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData fileSize error , e =" + e.getMessage());
		}
	}
	
	/**
	 * 版本号为4时,加的字段
	 * */
	private void addChatMessageFieldColumns(SQLiteDatabase db){
		try {
			db.execSQL("alter table chatMessage add field1 text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData field1 error , e =" + e.getMessage());
		}
		
		try {
			db.execSQL("alter table chatMessage add field2 text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData field2 error , e =" + e.getMessage());
		}
		
		try {
			db.execSQL("alter table chatMessage add field3 text");
		} catch (Exception e) {
			Log.e(TAG, "updateChatMesageMetaData field3 error , e =" + e.getMessage());
		}
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.e(TAG,"IMDBHelper on Create..............");
    	createTables(db);
		// A new database also gets every column from versions 3 to 5 here, because onUpgrade never
		// runs for it.
		addMucRoomTimeStamp(db);
		addChatMessageFieldColumns(db);
		addChatMessageFileColumns(db);
    }
    
    
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG,"IMDBHelper on Upgrade..............");
		createTables(db);
    	// The steps add up: coming from version 3 adds timeStamp (below 5) and field1 to field3
    	// (below 4) but skips the file columns, while coming from version 2 runs all three steps.
    	if(oldVersion < 5){
    		addMucRoomTimeStamp(db);
    	}
		if(oldVersion < 4){
			addChatMessageFieldColumns(db);
		}
		if(oldVersion < 3){
			addChatMessageFileColumns(db);
		}
	}
    
}
