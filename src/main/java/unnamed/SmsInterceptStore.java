/*
 * Keeps intercepted SMS in one SQLite table, with a user column so each account sees only its own
 * rows. The three static calls form the cycle: addMessage stores a row, getMessages turns rows
 * into BaseMsgData with the row id in the tag, and deleteMessages removes rows by that tag. Each
 * call opens its own helper and closes it before returning, so no connection is held between
 * calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS that MessageReceiver kept out of the inbox because their sender is blacklisted, per
 * user, newest first. Each message's row id travels in its tag.
 */
public class SmsInterceptStore extends SQLiteOpenHelper {
    /**
     * The table name is shared by the create and drop statements and by every query, insert and
     * delete below.
     */
    private static final String TABLE = "intercepted_sms";

    /**
     * Only the static methods create instances. The file name and schema version 1 are fixed here.
     */
    private SmsInterceptStore(Context context) {
        super(context, "intercepted_sms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER primary key autoincrement, user text, number text, body text, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so every stored message is lost, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public static void addMessage(Context context, String number, String body) {
        SmsInterceptStore store = new SmsInterceptStore(context);
        ContentValues values = new ContentValues();
        // The user is stored in its string form, and getMessages filters with the same
        // String.valueOf, so a row shows only while that same user value is current.
        values.put("user", String.valueOf(AppConfig.currentUser));
        values.put("number", number);
        values.put("body", body);
        // The time is wall-clock milliseconds at insertion, which is what the "time DESC" ordering
        // in getMessages sorts by.
        values.put("time", System.currentTimeMillis());
        store.getWritableDatabase().insert(TABLE, null, values);
        store.close();
    }

    /** The current user's intercepted messages as read SMS rows, newest first. */
    public static List getMessages(Context context) {
        SmsInterceptStore store = new SmsInterceptStore(context);
        List messages = new ArrayList();
        // The column order fixes the cursor indexes below: 0 is _id, 1 is number, 2 is body, 3 is
        // time.
        Cursor cursor = store.getReadableDatabase().query(TABLE, new String[] { "_id", "number", "body", "time" },
                "user = ?", new String[] { String.valueOf(AppConfig.currentUser) }, null, null, "time DESC");
        while (cursor.moveToNext()) {
            BaseMsgData message = new BaseMsgData();
            // The _id goes in as text; deleteMessages passes it back unchanged as the "_id = ?"
            // argument.
            message.setTag(cursor.getString(0));
            message.setNumber(cursor.getString(1));
            // The number doubles as the display name.
            message.setName(cursor.getString(1));
            message.setBody(cursor.getString(2));
            message.setTime(cursor.getLong(3));
            message.setRead(true);
            messages.add(message);
        }
        cursor.close();
        store.close();
        return messages;
    }

    /** Deletes the given messages (as getMessages returned them). */
    public static void deleteMessages(Context context, List messages) {
        SmsInterceptStore store = new SmsInterceptStore(context);
        SQLiteDatabase db = store.getWritableDatabase();
        for (Object o : messages) {
            // Rows are deleted one at a time; a tag that matches no row deletes nothing.
            db.delete(TABLE, "_id = ?", new String[] { ((BaseMsgData) o).getTag() });
        }
        store.close();
    }
}
