/*
 * Wraps one SQLite file with ten tables, created together on first open, and offers generic
 * insert, query, update and delete calls that take a table name. Selections are built from column
 * names by where(), joining them as equality tests with AND, while the values travel separately as
 * bound arguments that must line up with the columns in count and order. Each call gets the
 * readable or writable database through the helper; closeDatabase closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The client's own database: login history and certificates, drafts, signatures, search history,
 * topics, SNS friends and third-party IM accounts. Rows are matched by equality on the given
 * columns (all of them must match), with the values passed as arguments.
 */
public class AppMarketDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "dsm_messenger.db";
    /**
     * Raising this runs onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 1;

    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS table_login_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " dsmid TEXT, countryNum TEXT, phone TEXT, password TEXT, devicetoken TEXT,"
                    + " updatetime INTEGER)",
            "CREATE TABLE IF NOT EXISTS table_login_certificate (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " dsmid TEXT, type TEXT, value1 TEXT, value2 TEXT, value3 TEXT)",
            "CREATE TABLE IF NOT EXISTS table_cert_password (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " dsmid TEXT, password TEXT)",
            "CREATE TABLE IF NOT EXISTS table_strategy (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " dsmid TEXT, strategy TEXT)",
            "CREATE TABLE IF NOT EXISTS table_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " draft TEXT, userid TEXT, parentuserid TEXT, parentid TEXT, time INTEGER,"
                    + " type INTEGER, image_path TEXT, image_tag TEXT)",
            "CREATE TABLE IF NOT EXISTS table_dsm_sign (_id INTEGER PRIMARY KEY AUTOINCREMENT, sign TEXT)",
            "CREATE TABLE IF NOT EXISTS table_select_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, company TEXT, sex TEXT, age TEXT, career TEXT, city TEXT,"
                    + " querytime INTEGER, uid TEXT)",
            "CREATE TABLE IF NOT EXISTS table_topic (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " topic TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS table_sns_friends (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, dsmid TEXT, userid TEXT, status TEXT, nickname TEXT, grade TEXT,"
                    + " signature TEXT, logo TEXT, viewid TEXT)",
            "CREATE TABLE IF NOT EXISTS table_third_party_im_account (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, login_user TEXT, nick_name TEXT, password TEXT, user_name TEXT,"
                    + " gateway_domain TEXT, auto_login INTEGER, time INTEGER)",
    };

    public AppMarketDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the CREATE ... IF NOT EXISTS statements, so tables that already exist keep their
        // columns and rows and only missing tables are added.
        onCreate(db);
    }

    /** "a = ? AND b = ?" for the given columns, or null for none. */
    private static String where(String[] columns) {
        // A null selection matches every row, which for updateRows and deleteRows means the whole
        // table.
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Example: {"dsmid", "type"} gives "dsmid = ? AND type = ?". Column names go into the SQL
        // text as given; only the values are bound.
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns[i]).append(" = ?");
        }
        return sb.toString();
    }

    public void insertRow(String table, ContentValues values) {
        // The row id that insert returns, or -1 on failure, is dropped.
        getWritableDatabase().insert(table, null, values);
    }

    /** orderBy may carry a limit, e.g. "time desc limit 5". */
    public Cursor queryRows(String table, String[] whereColumns, String[] whereArgs,
            String[] columns, String orderBy) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().query(table, columns, where(whereColumns), whereArgs, null,
                null, orderBy);
    }

    /** Rows whose column matches the LIKE pattern, e.g. "ab%". */
    public Cursor queryByLike(String table, String column, String pattern, String[] columns,
            String orderBy) {
        // % and _ in the pattern act as LIKE wildcards; the pattern itself is a bound argument.
        return getReadableDatabase().query(table, columns, column + " LIKE ?",
                new String[] { pattern }, null, null, orderBy);
    }

    public int updateRows(String table, ContentValues values, String[] whereColumns,
            String[] whereArgs) {
        // Returns how many rows were changed.
        return getWritableDatabase().update(table, values, where(whereColumns), whereArgs);
    }

    public void deleteRows(String table, String[] whereColumns, String[] whereArgs) {
        getWritableDatabase().delete(table, where(whereColumns), whereArgs);
    }

    public void closeDatabase() {
        close();
    }
}
