/*
 * Opens the download database at schema version 3 and defines its single downloadfiles table. The
 * table is built when the database is first created. Any version change drops and rebuilds the
 * table, so every stored row is lost on upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDbHelper extends SQLiteOpenHelper
{
	public DownloadDbHelper(Context context)
	{
		super(context, "filemanager1.db", null, 3);
	}

	/**
	 * size, versioncode and time are TEXT, while status, data2 and data3 are INTEGER. _id is
	 * autoincrement, so the ids of deleted rows are not handed out again.
	 */
	public void createDownloadTable(SQLiteDatabase db)
	{
		Log.i("DownloadContentProvider", "createDownloadTable");

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("CREATE TABLE ");
		sqlStr.append("downloadfiles".toString());
		sqlStr.append(" (");
		sqlStr.append("_id INTEGER PRIMARY KEY autoincrement ,");
		sqlStr.append("name TEXT,");
		sqlStr.append("path TEXT,");
		sqlStr.append("size TEXT,");
		sqlStr.append("status INTEGER,");
		sqlStr.append("imgpath TEXT,");
		sqlStr.append("versioncode TEXT,");

		sqlStr.append("time TEXT,");
		sqlStr.append("data1 TEXT,");
		sqlStr.append("data2 INTEGER,");
		sqlStr.append("data3 INTEGER,");
		sqlStr.append("data4 TEXT,");
		sqlStr.append("data5 TEXT");
		sqlStr.append(")");

		db.execSQL(sqlStr.toString());
	}

	public void onCreate(SQLiteDatabase db)
	{
		Log.i("DownloadContentProvider", "creating new database");
		createDownloadTable(db);
	}

	/**
	 * Runs for every older stored version; no migration is tried, and onCreate rebuilds an empty
	 * table.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("DownloadContentProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

		db.execSQL("DROP TABLE IF EXISTS downloadfiles");

		onCreate(db);
	}
}
