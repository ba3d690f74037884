/*
 * Stores chat drafts in the SQLite draft table; saveDraft keeps at most one row per user and
 * friend pair. A lazily created singleton owns one DraftDbHelper. Every method but getDraftMap
 * runs its database work inside the static lock object, while getDraftMap locks on its
 * where-clause string. Empty user or friend arguments return early with null, 0 or nothing. A
 * failing query is caught and leaves the default result.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.HashMap;

public class SqliteDraftDao
  implements DraftDao
{
  /**
   * Volatile, so the double-checked getInstance sees a fully built instance.
   */
  private static volatile DraftDao instance;
  private static Object lock = new Object();
  /**
   * Built with the app's DB context when the singleton is constructed; SQLiteOpenHelper opens the
   * file only on the first get...Database call.
   */
  private DraftDbHelper dbHelper = new DraftDbHelper(this, DsmApp.getDbContext());
  
  private SqliteDraftDao() {}
  
  public static DraftDao getInstance() { if (instance == null)
      synchronized (SqliteDraftDao.class) {
        if (instance == null) {
          instance = new SqliteDraftDao();
        }
      }
    return instance; }

  
  public long saveDraft(String userAccount, String friendJid, String text, String type)
  {
    // 0 comes back for empty inputs and when an existing draft is updated. Only a fresh insert
    // returns the new row id, or -1 if SQLite rejects the insert.
    long id = 0L;
    if ((TextUtils.isEmpty(userAccount)) || (TextUtils.isEmpty(friendJid)) || (TextUtils.isEmpty(text))) {
      return id;
    }
    ContentValues values = new ContentValues();
    values.put("user", userAccount);
    values.put("friend", friendJid);
    values.put("text", text);
    values.put("type", type);
    values.put("date", Long.valueOf(System.currentTimeMillis()));    
    
    String whereClause = "user =? and " + "friend" + " =?";
    String[] whereArgs = { userAccount, friendJid };
    
    // The lock keeps the existence check and the write together, so no other DAO call can run
    // between them.
    synchronized (lock) {
      Cursor cursor = null;
      try
      {

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      
        cursor = db.query("draft", null, whereClause, whereArgs, null, null, null);
        // Update-or-insert: a draft for the pair already exists, so its text, type and date are
        // overwritten in place. For example, saving "hi" and then "hello" for the same friend
        // leaves one row holding "hello".
        if (cursor.getCount() > 0)
        {
          String whereClause2 = "user =? and " + "friend" + " =?";
          
          ContentValues updateValues = new ContentValues();
          updateValues.put("text", text);
          updateValues.put("type", type);
          updateValues.put("date", values.getAsLong("date"));
          db.update("draft", updateValues, whereClause2, whereArgs);

        }
        else
        {
          id = db.insert("draft", null, values);
        }
      }
      catch (Exception e) {
        Log.e("DratManage", e.toString());
      }
      finally {
        if (cursor != null)
          cursor.close();
      }
    }
    return id;
  }

  public String getDraftText(String userAccount, String friendJid) {
    if ((TextUtils.isEmpty(userAccount)) || (TextUtils.isEmpty(friendJid))) {
      return null;
    }
    synchronized (lock) {
      Cursor cursor = null;
      String text = null;
      try {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String whereClause = "friend=? and user=?";
        String[] whereArgs = { friendJid, userAccount };
        
        // Newest row first by _id, so if several rows exist for the pair, the latest text wins.
        cursor = db.query("draft", new String[] { "text", "date" }, whereClause, whereArgs, null, null, " _id desc");
        
        if ((cursor != null) && 
          (cursor.moveToFirst())) {
          text = cursor.getString(0);
        }
        
      }
      catch (Exception e)
      {
        e.printStackTrace();
      } finally {
        if (cursor != null)
          cursor.close();
      }
      // Null when no draft exists or the query fails.
      return text;
    }
  }
  
  public HashMap getDraftsExcluding(String userAccount, String excludedFriends)
  {
    if (TextUtils.isEmpty(userAccount)) {
      return null;
    }
    // An empty map, not null, comes back when no rows match or the query fails.
    HashMap map = new HashMap();
    synchronized (lock) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // excludedFriends is inserted as the SQL list that follows NOT IN
        String whereClause = "friend" + " not in " + excludedFriends + " and " + "user" + "=?";
        String[] whereArgs = { userAccount };
        
        cursor = db.query("draft", new String[] { "friend", "text", "date", "type" }, whereClause, whereArgs, null, null, null);
        
        if (cursor != null)
        {
          if (cursor.moveToFirst()) {
            Context context = DsmApp.getDbContext();
            do {
              BaseMsgData baseMsg = new BaseMsgData();
              String friendJid = cursor.getString(cursor.getColumnIndex("friend"));
              // Blacklisted friends are skipped. For the others the key is the friend JID, so a
              // later row for the same friend replaces an earlier one.
              if (!BlacklistManager.isBlacklisted(friendJid, context)) {
                baseMsg.setNumber(friendJid);
                baseMsg.setBody(cursor.getString(cursor.getColumnIndex("text")));
                baseMsg.setTime(cursor.getLong(cursor.getColumnIndex("date")));
                baseMsg.setSubject("text");
                map.put(friendJid, baseMsg);
                baseMsg.setIconRes(MessageUtil.getImIconRes(cursor.getString(cursor.getColumnIndex("type"))));
                // Fixed display values: category 2, count 0, checked and read, with the icon
                // chosen from the stored IM type.
                baseMsg.setCategory(2);
                baseMsg.setCount(0);
                baseMsg.setChecked(true);
                baseMsg.setRead(Boolean.TRUE.booleanValue());
              }
            } while (cursor.moveToNext());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return map;
  }
  
  public void deleteDraft(String userAccount, String friendJid) {
    if ((TextUtils.isEmpty(userAccount)) || (TextUtils.isEmpty(friendJid))) {
      return;
    }
    synchronized (lock)
    {
      try {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String whereClause = "friend=? and user=?";
        String[] whereArgs = { friendJid, userAccount };
        // Removes every row for the pair; any exception is ignored.
        db.delete("draft", whereClause, whereArgs);
      }
      catch (Exception e)
      {
      }
    }
  }
  
  public HashMap getDraftMap(String userAccount, String friendJid) {
    String whereClause = "user =? and " + "friend" + " =?";
    
    synchronized (whereClause)
    {
      HashMap draftMessageMap = new HashMap();
      Cursor cursor = null;
      try {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        cursor = db.query("draft", null, whereClause, new String[] { userAccount, friendJid }, null, null, null);
        if ((cursor != null) && 
          (cursor.moveToFirst())) {
          // Holds at most one entry, taken from the first matching row: its date column read as a
          // string, mapped to its type. For example, a row with date 1000 and type T gives the
          // entry "1000" to T.
          draftMessageMap.put(cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("type")));
        }
      }
      catch (Exception e) {
        Log.e("DratManage", e.toString());
      } finally {
        if (cursor != null)
          cursor.close();
      }
      return draftMessageMap;
    }
  }
}
