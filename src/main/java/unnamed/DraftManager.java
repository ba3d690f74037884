/*
 * Stores, reads, updates, counts and deletes blog drafts in table_draft. Each method opens its own
 * AppMarketDatabase and works inside a block synchronized on one static lock. It closes the
 * database before returning, so draft calls from different threads run one at a time within the
 * process. Insert, list and count are tied to AppConfig.currentUserId, while fetch, update and
 * delete go by row id alone.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class DraftManager {

    /**
     * Shared by every method, so that opening, querying and closing the database do not overlap
     * between draft calls.
     */
    private static Object lock = new Object();

    /**
     * Stamps the row with the current user id and the current time in milliseconds. Returns the
     * new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public static long insertDraft(Context context, String draft, int type,
                                   String parentid , String image_path , String image_tag , String parentuserid) {
        long rowId = 0;
        AppMarketDatabase db = new AppMarketDatabase(context);
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        values.put("userid", AppConfig.currentUserId);
        values.put("parentuserid" , parentuserid);
        values.put("parentid" , parentid);
        values.put("time" , time);
        values.put("type" , type);
        values.put("image_path", image_path);
        values.put("image_tag" , image_tag);

        synchronized (lock) {
            // Both the SQLiteDatabase and its helper are closed before the lock is released.
            SQLiteDatabase sdb = db.getWritableDatabase();
            rowId = sdb.insert("table_draft", null, values);
            sdb.close();
            db.close();
        }
        return rowId;
    }

    /**
     * Looks up one draft by _id, without checking the owning user. The loop keeps the last row
     * read, so the result is null when no row matches. imageTag is read here but not in
     * listDrafts.
     */
    public static DraftItem getDraft(Context context, String draftid) {
        AppMarketDatabase db = new AppMarketDatabase(context);

        synchronized (lock) {
            Cursor cursor = db.queryRows("table_draft", new String[]{"_id"},
                    new String[]{draftid}, null, null);

            DraftItem draft = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        draft = new DraftItem();
                        draft.content = cursor.getString(cursor
                                .getColumnIndex("draft"));
                        draft.id = cursor.getInt(cursor.getColumnIndex("_id"));
                        draft.time = cursor.getLong(cursor
                                .getColumnIndex("time"));
                        draft.type = cursor.getInt(cursor
                                .getColumnIndex("type"));
                        draft.imagePath = cursor.getString(cursor
                                .getColumnIndex("image_path"));
                        draft.imageTag = cursor.getString(cursor
                                .getColumnIndex("image_tag"));

                        draft.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
                        draft.parentUserId = cursor.getString(cursor
                                .getColumnIndex("parentuserid"));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();
            return draft;
        }
    }

    /**
     * Returns the current user's drafts, newest first by time descending. The list is empty when
     * there are no drafts or the cursor is null. Each DraftItem has imageTag left null.
     */
    public static ArrayList listDrafts(Context context) {
        AppMarketDatabase db = new AppMarketDatabase(context);

        ArrayList items = new ArrayList();
        synchronized (lock) {

            Cursor cursor = db.queryRows("table_draft", new String[]{"userid"},
                    new String[]{AppConfig.currentUserId}, null, "time desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        DraftItem draft = new DraftItem();
                        draft.content = cursor.getString(cursor
                                .getColumnIndex("draft"));
                        draft.id = cursor.getInt(cursor.getColumnIndex("_id"));
                        draft.time = cursor.getLong(cursor
                                .getColumnIndex("time"));
                        draft.type = cursor.getInt(cursor
                                .getColumnIndex("type"));
                        draft.imagePath = cursor.getString(cursor
                                .getColumnIndex("image_path"));
                        draft.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
                        draft.parentUserId = cursor.getString(cursor
                                .getColumnIndex("parentuserid"));
                        items.add(draft);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();
            return items;
        }
    }

    /**
     * Deletes the row whose _id matches the given id, without checking the owning user.
     */
    public static void deleteDraft(Context context, long id) {
        AppMarketDatabase db = new AppMarketDatabase(context);

        synchronized (lock) {
            db.deleteRows("table_draft", new String[]{"_id"},
                    new String[]{String.valueOf(id)});
            db.close();
        }
    }

    /**
     * Replaces the text and image fields and resets time to now, so an updated draft moves to the
     * top of listDrafts.
     */
    public static void updateDraft(Context context, String draft, long id , String image_path , String image_tag) {
        AppMarketDatabase db = new AppMarketDatabase(context);
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        values.put("image_path", image_path);
        values.put("image_tag" , image_tag);
        values.put("time" , System.currentTimeMillis());
        synchronized (lock) {
            db.updateRows("table_draft", values, new String[] { "_id" },
                    new String[] { String.valueOf(id) });
            db.close();
        }

    }

    /**
     * Counts the current user's drafts from the cursor's row count; the count is 0 when the cursor
     * is null.
     */
    public static int countDrafts(Context context) {

        AppMarketDatabase db = new AppMarketDatabase(context);
        synchronized (lock) {

            Cursor cursor = db.queryRows("table_draft", new String[]{"userid"},
                    new String[]{AppConfig.currentUserId}, new String[]{"_id"},
                    null);
            int i = 0;
            if (cursor != null) {
                i = cursor.getCount();
                cursor.close();
            }
            db.close();
            return i;
        }
    }
}
