/*
 * Static data access for table_topic, the history of topics the user searched. Every method opens
 * its own AppMarketDatabase helper, works inside one shared static lock so calls from different
 * threads run one at a time, and closes the database before returning. Rows carry the topic text,
 * a millisecond time stamp and _id; the time is rewritten on each insert or update, which is what
 * orders the recent list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TopicDao {

    private static Object lock = new Object();

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; nothing
     * here checks for an existing row with the same text.
     */
    public static long insertTopic(Context context, String topic) {
        ContentValues values = new ContentValues();
        values.put("topic", topic);
        long current = System.currentTimeMillis();
        values.put("time", current);
        AppMarketDatabase helper = new AppMarketDatabase(context);
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            long id = db.insert("table_topic", null, values);
            db.close();
            return id;
        }
    }

    /**
     * Newest first by time; every item is marked history and stored so callers can tell it from
     * the unsaved typed-in entry. Returns an empty list when the cursor is null or has no rows.
     */
    public static ArrayList queryRecentTopics(Context context) {
        AppMarketDatabase helper = new AppMarketDatabase(context);
        ArrayList topics = new ArrayList();
        synchronized (lock) {
            Cursor cursor = helper.queryRows("table_topic", null, null, null, "time"
                    + " desc ");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        TopicItem item = new TopicItem();
                        item.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
                        item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        item.setHistory(true);
                        item.setStored(true);
                        topics.add(item);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            helper.close();

            return topics;
        }
    }

    /**
     * Rewrites the text and sets time to now on the row whose _id equals id, which moves it to the
     * top of queryRecentTopics.
     */
    public static void updateTopic(Context context, String topic, long id) {

        AppMarketDatabase helper = new AppMarketDatabase(context);
        ContentValues values = new ContentValues();
        values.put("topic", topic);
        long current = System.currentTimeMillis();
        values.put("time", current);
        synchronized (lock) {
            helper.updateRows("table_topic", values,
                    new String[] { "_id" }, new String[] { String.valueOf(id) });
            helper.close();
        }
    }

    /**
     * Prefix search: key "foo" becomes the pattern "foo%", so "foo" and "food" match while "afoo"
     * does not; results are sorted by topic ascending.
     */
    public static ArrayList searchTopics(Context context, String key) {
        AppMarketDatabase helper = new AppMarketDatabase(context);
        ArrayList topics = new ArrayList();
        synchronized (lock) {
            Cursor cursor = helper.queryByLike("table_topic", "topic", key + "%",
                    null, "topic" + " asc ");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TopicItem item = new TopicItem();
                    item.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
                    item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    item.setHistory(true);
                    item.setStored(true);
                    topics.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            helper.close();

            return topics;
        }
    }

    /**
     * Returns the _id of the first row found for this topic, narrowed to int, or -1 when the
     * cursor is null or empty.
     */
    public static int findTopicId(Context context, String topic) {
        AppMarketDatabase helper = new AppMarketDatabase(context);
        synchronized (lock) {
            int id = -1;
            Cursor cursor = helper.queryRows("table_topic", new String[] { "topic" },
                    new String[] { topic }, new String[] { "_id" }, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            }
            helper.close();

            return id;
        }
    }
}
