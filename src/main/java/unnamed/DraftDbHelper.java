/*
 * Opens the "dsm_draft" SQLite database at schema version 3, with one draft table of user, friend,
 * text, type and date columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DraftDbHelper extends SQLiteOpenHelper {
    public DraftDbHelper(SqliteDraftDao outer, Context context) {
      super(context, "dsm_draft", null, 3);
      owner = outer;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      String sql = String.format("create table %s(_id integer primary key,%s text not null,%s text not null,%s text not null,%s type not null,%s date not null);", new Object[] { "draft", "user", "friend", "text", "type", "date" });

      db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      // Any version change drops the table and rebuilds it, so all stored drafts are lost on
      // upgrade.
      db.execSQL("DROP TABLE IF EXISTS draft");
      onCreate(db);
    }

    final SqliteDraftDao owner;
  }
