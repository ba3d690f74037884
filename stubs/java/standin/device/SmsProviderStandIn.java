/*
 * Stand-in for the phone's SMS store (authorities sms and mms-sms), which Robolectric does not
 * have. Tests and the start register it under "sms;mms-sms" (Robolectric.setupContentProvider);
 * the app's own code never does. Messages, canonical addresses and threads live in an in-memory
 * SQLite database under the URIs and column names the app uses: content://sms[/inbox|/sent|/<id>],
 * content://mms-sms/canonical-addresses, content://mms-sms/conversations (one row per thread with
 * date, message_count, snippet and read), content://mms-sms/conversations/<thread id> (delete) and
 * content://mms-sms/threadID?recipient=<address>. As on a phone, a selection is put in
 * parentheses, and projections may hold SQL expressions.
 */
package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class SmsProviderStandIn extends ContentProvider {

    public static final Uri SMS = Uri.parse("content://sms");
    public static final Uri MMS_SMS = Uri.parse("content://mms-sms/");
    public static final Uri CONVERSATIONS = Uri.parse("content://mms-sms/conversations");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " person INTEGER, date INTEGER, protocol INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                        + " status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT, service_center TEXT)");
                d.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
                d.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT)");
                // Here snippet_cs, has_attachment and error are always 0. Android's threads table
                // keeps has_attachment and error in step with the thread's messages.
                d.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, t.recipient_ids AS recipient_ids,"
                        + " MAX(s.date) AS date, COUNT(s._id) AS message_count,"
                        + " (SELECT body FROM sms WHERE thread_id = t._id ORDER BY date DESC, _id DESC LIMIT 1) AS snippet,"
                        + " 0 AS snippet_cs, 0 AS has_attachment, MIN(s.read) AS read, 0 AS error"
                        + " FROM threads t JOIN sms s ON s.thread_id = t._id GROUP BY t._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The thread of one recipient, made on first use. */
    private long threadFor(String address) {
        long recipient;
        // An address must match here character for character, so "+8613800000000" and
        // "13800000000" get two threads. Android's provider compares phone numbers loosely
        // (PHONE_NUMBERS_EQUAL) and gives both the same thread.
        Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] { address });
        try {
            if (c.moveToFirst()) {
                recipient = c.getLong(0);
            } else {
                ContentValues v = new ContentValues();
                v.put("address", address);
                recipient = db.insert("canonical_addresses", null, v);
            }
        } finally {
            c.close();
        }
        c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { String.valueOf(recipient) });
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", String.valueOf(recipient));
        return db.insert("threads", null, v);
    }

    /** The selection's arguments, after the id that the URI names (when it names one). */
    private static String[] args(String id, String[] args) {
        if (id == null) {
            return args;
        }
        String[] all = new String[1 + (args == null ? 0 : args.length)];
        all[0] = id;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    private static String where(String selection, String extra) {
        String w = TextUtils.isEmpty(selection) ? "" : "(" + selection + ")";
        if (extra != null) {
            w = w.length() == 0 ? extra : extra + " AND " + w;
        }
        return w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        String table;
        String extra = null;
        String id = null;
        if ("sms".equals(uri.getAuthority())) {
            table = "sms";
            if (seg.size() > 0) {
                if ("inbox".equals(seg.get(0))) {
                    extra = "type = 1";
                } else if ("sent".equals(seg.get(0))) {
                    extra = "type = 2";
                } else {
                    extra = "_id = ?";
                    id = String.valueOf(Long.parseLong(seg.get(0)));
                }
            }
        } else if (seg.size() > 0 && "canonical-addresses".equals(seg.get(0))) {
            table = "canonical_addresses";
        } else if (seg.size() > 0 && "threadID".equals(seg.get(0))) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id" });
            // Only the first recipient parameter is used here. Android's threadID URI reads every
            // recipient parameter and returns the thread of that whole set of addresses.
            c.addRow(new Object[] { threadFor(uri.getQueryParameter("recipient")) });
            return c;
        } else if (seg.size() > 0 && "conversations".equals(seg.get(0))) {
            table = "conversations";
            if (seg.size() > 1) {
                table = "sms";
                extra = "thread_id = ?";
                id = String.valueOf(Long.parseLong(seg.get(1)));
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : TextUtils.join(", ", projection)).append(" FROM ").append(table);
        String w = where(selection, extra);
        if (w.length() > 0) {
            sql.append(" WHERE ").append(w);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor c = db.rawQuery(sql.toString(), args(id, args));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!"sms".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues v = new ContentValues(values);
        List<String> seg = uri.getPathSegments();
        if (!v.containsKey("type")) {
            v.put("type", seg.size() > 0 && "sent".equals(seg.get(0)) ? 2 : 1);
        }
        if (!Integer.valueOf(1).equals(v.getAsInteger("type"))) {
            // as on a phone, a message that is not in the inbox is stored read
            v.put("read", 1);
        }
        if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        if (!v.containsKey("thread_id") || v.getAsLong("thread_id") == null || v.getAsLong("thread_id") <= 0) {
            v.put("thread_id", threadFor(v.getAsString("address")));
        }
        long id = db.insert("sms", null, v);
        notifyAll(uri);
        return ContentUris.withAppendedId(SMS, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> seg = uri.getPathSegments();
        String extra = null;
        String id = null;
        if (seg.size() > 0 && !"inbox".equals(seg.get(0)) && !"sent".equals(seg.get(0))) {
            extra = "_id = ?";
            id = String.valueOf(Long.parseLong(seg.get(0)));
        }
        int n = db.update("sms", values, where(selection, extra), args(id, args));
        notifyAll(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> seg = uri.getPathSegments();
        String extra = null;
        String id = null;
        if ("sms".equals(uri.getAuthority())) {
            if (seg.size() > 0) {
                extra = "_id = ?";
                id = String.valueOf(Long.parseLong(seg.get(0)));
            }
        } else if (seg.size() > 1 && "conversations".equals(seg.get(0))) {
            long thread = Long.parseLong(seg.get(1));
            extra = "thread_id = ?";
            id = String.valueOf(thread);
            db.delete("threads", "_id = ?", new String[] {String.valueOf(thread)});
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String w = where(selection, extra);
        int n = db.delete("sms", w.length() == 0 ? null : w, args(id, args));
        notifyAll(uri);
        return n;
    }

    private void notifyAll(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(SMS, null);
        getContext().getContentResolver().notifyChange(MMS_SMS, null);
        // a phone passes the notice on to observers of longer URIs; Robolectric does not
        getContext().getContentResolver().notifyChange(CONVERSATIONS, null);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI has a null type here. Android's SMS provider returns MIME types such as
        // vnd.android.cursor.dir/sms.
        return null;
    }
}
