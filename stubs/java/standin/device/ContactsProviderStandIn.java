/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. Tests and the start register it (Robolectric.setupContentProvider); the app's
 * own code never does. It keeps raw contacts and their data rows in an in-memory SQLite database
 * and offers them under the URIs and column names of ContactsContract that the app uses:
 * raw_contacts, data (with data/phones and data/emails), contacts (one per raw contact, with contacts/ID/photo,
 * whose data15 holds the photo) and phone_lookup. Each insert, update and delete notifies the changed URI and the
 * contacts, as the phone's provider tells its observers.
 */
package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0,"
                        + " version INTEGER DEFAULT 1, display_name TEXT)");
                StringBuilder cols = new StringBuilder();
                for (int i = 1; i <= 15; i++) {
                    cols.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
                }
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + cols + ")");
                d.execSQL("CREATE VIEW data_view AS SELECT data.*, r.contact_id AS contact_id, r.display_name AS display_name,"
                        + " r.starred AS starred, r.version AS version FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id"
                        + " WHERE r.deleted = 0");
                // photo_id is always NULL in this stub, unlike the phone's provider, which gives
                // the id of the data row that holds the contact's photo.
                d.execSQL("CREATE VIEW contacts_view AS SELECT r.contact_id AS _id, r.display_name AS display_name,"
                        + " r.display_name AS display_name_primary, r.display_name AS sort_key, r.starred AS starred,"
                        + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE
                        + "') AS has_phone_number, NULL AS photo_id, r._id AS name_raw_contact_id, CAST(r._id AS TEXT) AS lookup,"
                        + " 0 AS times_contacted, 0 AS last_time_contacted, 1 AS in_visible_group"
                        + " FROM raw_contacts r WHERE r.deleted = 0");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The table or view a URI reads from, and the extra selection it implies. */
    private String[] target(Uri uri, boolean read) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        String table;
        String where = null;
        if ("raw_contacts".equals(first)) {
            table = "raw_contacts";
        } else if ("contacts".equals(first)) {
            table = read ? "contacts_view" : "raw_contacts";
        } else if ("data".equals(first)) {
            table = read ? "data_view" : "data";
            if (path.size() > 1 && "phones".equals(path.get(1))) {
                where = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";
            } else if (path.size() > 1 && "emails".equals(path.get(1))) {
                where = "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'";
            }
        } else {
            throw new IllegalArgumentException("unknown contacts URI " + uri);
        }
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if (path.size() > 1 && last.matches("\\d+")) {
            where = ("contacts".equals(first) && !read ? "contact_id" : "_id") + " = " + last;
        } else if ("contacts".equals(first) && path.size() == 3 && "photo".equals(last) && path.get(1).matches("\\d+")) {
            table = "data_view";
            where = "contact_id = " + path.get(1) + " AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "'";
        }
        return new String[] { table, where };
    }

    /** phone_lookup/NUMBER: the contacts that hold that number, compared as the phone compares numbers. */
    private String lookup(String number) {
        StringBuilder ids = new StringBuilder("_id IN (-1");
        Cursor c = db.query("data_view", new String[] { "contact_id", "data1" }, "mimetype = ?",
                new String[] { Phone.CONTENT_ITEM_TYPE }, null, null, null);
        while (c.moveToNext()) {
            if (PhoneNumberUtils.compare(number, c.getString(1))) {
                ids.append(',').append(c.getLong(0));
            }
        }
        c.close();
        return ids.append(')').toString();
    }

    private static String and(String a, String b) {
        if (a == null) {
            return b;
        }
        return b == null ? a : "(" + a + ") AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
            return db.query("contacts_view", projection, and(lookup(uri.getLastPathSegment()), selection), selectionArgs,
                    null, null, sortOrder);
        }
        String[] t = target(uri, true);
        return db.query(t[0], projection, and(t[1], selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri, false);
        ContentValues v = new ContentValues(values);
        if ("raw_contacts".equals(t[0])) {
            long id = db.insert("raw_contacts", "account_name", v);
            ContentValues c = new ContentValues();
            // Each raw contact becomes its own contact, with contact_id set to its own _id. The
            // phone's provider instead joins raw contacts it judges to be the same person into one
            // contact.
            c.put("contact_id", id);
            db.update("raw_contacts", c, "_id = ?", new String[] {String.valueOf(id)});
            changed(uri);
            return ContentUris.withAppendedId(uri, id);
        }
        if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype")) && v.get("data1") == null) {
            String given = v.getAsString("data2");
            String family = v.getAsString("data3");
            String name = ((given == null ? "" : given) + " " + (family == null ? "" : family)).trim();
            v.put("data1", name.length() == 0 ? null : name);
        }
        long id = db.insert("data", null, v);
        touch(v.getAsLong("raw_contact_id"), v);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Tells the observers of the changed URI and of the contacts, which every change of their rows changes. */
    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (!uri.toString().startsWith(Contacts.CONTENT_URI.toString())) {
            getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
        }
    }

    /** A raw contact's version goes up with each change of its data; its display name follows its name row. */
    private void touch(Long rawId, ContentValues data) {
        if (rawId == null) {
            return;
        }
        db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new Object[] {rawId});
        if (data != null && StructuredName.CONTENT_ITEM_TYPE.equals(data.getAsString("mimetype"))) {
            ContentValues c = new ContentValues();
            c.put("display_name", data.getAsString("data1"));
            db.update("raw_contacts", c, "_id = ?", new String[] {String.valueOf(rawId)});
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri, false);
        String where = and(t[1], selection);
        if ("raw_contacts".equals(t[0]) && !values.containsKey("version")) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1" + (where == null ? "" : " WHERE " + where),
                    selectionArgs == null ? new Object[0] : selectionArgs);
        }
        int n = db.update(t[0], values, where, selectionArgs);
        changed(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri, false);
        String where = and(t[1], selection);
        // Rows and their data are removed at once in this stub. The phone's provider, for an
        // ordinary caller, only marks a raw contact deleted until its sync adapter removes it.
        if ("raw_contacts".equals(t[0])) {
            Cursor c = db.query("raw_contacts", new String[] { "_id" }, where, selectionArgs, null, null, null);
            while (c.moveToNext()) {
                db.delete("data", "raw_contact_id = ?", new String[] {String.valueOf(c.getLong(0))});
            }
            c.close();
            int n = db.delete("raw_contacts", where, selectionArgs);
            changed(uri);
            return n;
        }
        Cursor c = db.query("data", new String[] { "DISTINCT raw_contact_id" }, where, selectionArgs, null, null, null);
        int n = db.delete("data", where, selectionArgs);
        while (c.moveToNext()) {
            touch(c.getLong(0), null);
        }
        c.close();
        changed(uri);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gives null here, unlike the phone's provider, which returns the content type
        // of each URI it serves.
        return null;
    }
}
