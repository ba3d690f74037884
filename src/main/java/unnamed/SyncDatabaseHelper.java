/*
 * Creates and upgrades a table with an autoincrement id, the owner's key and version columns, and
 * three spare text columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the key/version database of SyncContactsDb; the table is created with the same columns
 * that SyncContactsDb creates on construction.
 */
class SyncDatabaseHelper extends SQLiteOpenHelper {
    private final SyncContactsDb owner;
    private final String table;

    SyncDatabaseHelper(SyncContactsDb owner, Context context, String dbName, String table) {
        super(context, dbName, null, 1);
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key and version column names are read from the owner when the table is created.
        db.execSQL("create table if not exists " + table + "(_id integer primary key autoincrement , "
                + owner.keyColumn + " text , " + owner.versionColumn + " text , data1 text, data2 text, data3 text ) ;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty.
        db.execSQL("drop table if exists " + table);
        onCreate(db);
    }
}
