/*
 * Stores blacklist rows per signed-in user in a local SQLite table. Its columns are _id, user,
 * name, old_number (the number as entered) and number (the form used for matching). Every query
 * and delete except clearAll filters on AppConfig.currentUser, so one file holds the lists of
 * several users. Each public method opens the database, does one job and closes it before
 * returning. insertEntries skips numbers the user already has, and loadCachedNumbers returns only
 * the match column for the in-memory cache.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BlacklistDbHelper extends SQLiteOpenHelper {

    public BlacklistDbHelper(Context context) {
        // This is schema version 2; raising the version runs onUpgrade, which discards every
        // stored row.
        super(context, "blacklist.db", null, 2);
    }

    /**
     * Fills entries from the _id, name and old_number columns only, so each entry's number field
     * stays unset. The cursor is closed here in every case, and rows read before an exception are
     * still returned.
     */
    private List cursorToList(Cursor cursor)
    {
        List result = new ArrayList();
        try
        {
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    BlacklistEntry entry = new BlacklistEntry();
                    entry.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    entry.setName(cursor.getString(cursor.getColumnIndex("name")));
                    entry.setOldNumber(cursor.getString(cursor.getColumnIndex("old_number")));
                    result.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public int deleteById(String id) {
        SQLiteDatabase db = getWritableDatabase();

        // The id is bound as text. Returns the number of rows matched, which is 0 if the id
        // belongs to another user.
        int count = db.delete("blacklist_table", "_id=? and user =?",
                new String[] { String.valueOf(id), String.valueOf(AppConfig.currentUser) });if ((db != null) && (db.isOpen()))
            db.close();
        return count;
    }

    /**
     * Inserts each value set unless a row with the same number already exists for the current
     * user. Returns the result of the last insert call, or 0 when the list is null or empty or
     * every number was a duplicate.
     */
    public long insertEntries(List<ContentValues> vList,int note) {
        SQLiteDatabase db = getWritableDatabase();
        long rowId = 0L;
        if ((vList == null) || (vList.isEmpty())) {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
            return rowId;
        }
        for (ContentValues v : vList)
        {
            String number = v.getAsString("number");
            String name = v.getAsString("name");
            // The quote replacement changes only this local copy, which is used below for the
            // duplicate message; the row is inserted from v as given.
            name = (name == null) ? null : name.replaceAll("'","\"");
            Cursor cursor = db.query("blacklist_table", null, "number=? and user=?",
                    new String[] { String.valueOf(number), String.valueOf(AppConfig.currentUser) }, null, null, null);
            try
            {
                // Duplicates are matched on the number column, not on old_number.
                if (cursor.getCount() > 0) {
                    Log.d("BlackListDBHelper", number + "---already exist---");
                    String nameDesp = v.getAsString("old_number");
                    // The message shows the name when one is present, otherwise the number as
                    // entered.
                    nameDesp = TextUtils.isEmpty(name)?nameDesp:name;
                    // saveBlacklist passes 1 and refreshFromServer passes 0, so only user saves
                    // show the message.
                    if(note == 1)
                    {
                        BlacklistManager.showRemovedToast(nameDesp);
                    }
                } else {
                    rowId = db.insert("blacklist_table", null, v);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }
        return rowId;
    }

    /**
     * Returns the current user's entries through cursorToList, which has already closed the
     * cursor; the list is empty when the user has none.
     */
    public List queryAll() {
        List result = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        cursor = db.query("blacklist_table", null, "user =?",
                new String[] { String.valueOf(AppConfig.currentUser) }, null, null, null);

        result.addAll(cursorToList(cursor));

        if (cursor != null) {
            cursor.close();
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }
        return result;
    }

    /**
     * The number must be in the same form as the stored number column, so callers normalize phone
     * numbers first.
     */
    public int deleteByNumber(String number)
    {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete("blacklist_table", "user=? and number=?",
                new String[] { String.valueOf(AppConfig.currentUser), String.valueOf(number) });

        if ((db != null) && (db.isOpen())) {
            db.close();
        }
        return count;
    }
    /**
     * There is no where clause, so this removes the rows of every user, not just the current one.
     */
    public void clearAll(){
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("blacklist_table",null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
    }

    /**
     * Returns only the number column of the current user's rows, in table order, as Strings. The
     * in-memory blacklist cache is built from this list, and the elapsed time is logged.
     */
    public List loadCachedNumbers()
    {
        long start = System.currentTimeMillis();
        List result = new ArrayList();
        Cursor cursor = null;
        SQLiteDatabase db= getWritableDatabase();
        cursor = db.query("blacklist_table", null, "user =?",
                new String[] { String.valueOf(AppConfig.currentUser) }, null, null, null);
        String number=null;
        try
        {
            // 第 4 列为 number
            if ((cursor != null) && (cursor.moveToFirst()))
                do
                {
                    // Index 4 follows the CREATE TABLE order counted from zero: _id 0, user 1,
                    // name 2, old_number 3, number 4.
                    number = cursor.getString(4);
                    result.add(number);
                    Log.d("blacklistdb", "---bll---" + number);
                }while (cursor.moveToNext());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()))
            {
                db.close();
            }
        }
        long exec = System.currentTimeMillis() - start;
        Log.d("blacklistdbhelper", "----set blacklist cache data ------" + exec);

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The positional read in loadCachedNumbers depends on this column order.
        db.execSQL("CREATE TABLE blacklist_table (_id INTEGER primary key autoincrement,  user text, name text, old_number text, number  text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any upgrade discards all users' entries instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS blacklist_table");
        onCreate(db);
    }
}
