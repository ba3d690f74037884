/*
 * Content provider for a single SQLite table, downloadfiles, reached through a DownloadDbHelper
 * that onCreate creates once. getTableName maps every non-null URI to that table and a null one to
 * null; delete, query and update then throw IllegalArgumentException on null. insert, update and
 * delete notify observers of the given URI only when rows change. insert answers with the new row
 * id appended to the URI. The column constants give the table's column names, with generic data1
 * to data4 columns reused for install status, icon id, progress and url.
 */
package com.huawei.dsm.messenger.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.DownloadDbHelper;

public class DownloadContentProvider extends ContentProvider {

    public static final String DOWNLOAD_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.download";
    public static final Uri DOWNLOAD_CONTENT_URI = Uri.parse("content://" + DownloadContentProvider.AUTHORITY + "/"
            + DownloadContentProvider.DOWNLOAD_TABLE_NAME);
    public static final String DOWNLOAD_FILENAME = "name";
    /**
     * DOWNLOAD_INSTALL_STATUS and DATA1 name the same column, as do the next three constants with
     * DATA2 to DATA4.
     */
    public static final String DOWNLOAD_INSTALL_STATUS = "data1";
    public static final String DOWNLOAD_ICON_ID = "data2";
    public static final String DOWNLOAD_PROGRESS = "data3";
    public static final String DOWNLOAD_URL = "data4";
    public static final String DOWNLOAD_PATH = "path";
    public static final String DOWNLOAD_SIZE = "size";
    public static final String DOWNLOAD_TIME = "time";
    public static final String DOWNLOAD_VERSION_CODE = "versioncode";
    public static final String DOWNLOAD_IMGPATH = "imgpath";
    public static final String DOWNLOAD_STATUS = "status";

    public static final String AUTHORITY = "com.huawei.dsm.message.provider";
    public static final String DATA1 = "data1";
    public static final String DATA2 = "data2";
    public static final String DATA3 = "data3";
    public static final String DATA4 = "data4";
    public static final String DATA5 = "data5";

    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "filemanager1.db";
    private static final String DOWNLOAD_TABLE_NAME = "downloadfiles";
    private static final String TAG = "DownloadContentProvider";
    private static final int DOWNLOAD = 1;

    public static final String _ID = android.provider.BaseColumns._ID;

    private static final UriMatcher sUriMatcher;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, DOWNLOAD_TABLE_NAME, DOWNLOAD);
    }

    private DownloadDbHelper mOpenHelper;

    public DownloadContentProvider() {
        mOpenHelper = null;
    }

    private static String getTableName(Uri uri) {
        if (uri == null)
            return null;
        return DOWNLOAD_TABLE_NAME;
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        String tablename = getTableName(uri);
        if (tablename == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        SQLiteDatabase sqlitedatabase = mOpenHelper.getWritableDatabase();
        int i = sqlitedatabase.delete(tablename, s, as);
        // Observers are woken only when at least one row was removed; a delete that matches
        // nothing stays silent.
        if (i > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return i;
    }

    @Override
    public String getType(Uri uri) {
        return DOWNLOAD_CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        // Null or empty values or a null URI return null before the database is opened, so insert
        // never throws for a null URI.
        if (contentvalues == null || contentvalues.size() == 0 || uri == null) {
            return null;
        }
        SQLiteDatabase sqlitedatabase = mOpenHelper.getWritableDatabase();
        String tablename = getTableName(uri);
        if (tablename == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        long l = sqlitedatabase.insert(tablename, null, contentvalues);
        if (l > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, l);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        if (mOpenHelper == null) {
            mOpenHelper = new DownloadDbHelper(getContext());
        }
        // Always true here, since the helper was either just created or already set.
        return mOpenHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1) {
        String tablename = getTableName(uri);
        if (tablename == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        SQLiteDatabase sqlitedatabase = mOpenHelper.getReadableDatabase();
        // No grouping or having clause is passed; s1 is the sort order, so callers control
        // ordering only through it.
        return sqlitedatabase.query(tablename, as, s, as1, null, null, s1);
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        String tablename = getTableName(uri);
        if (tablename == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        SQLiteDatabase sqlitedatabase = mOpenHelper.getWritableDatabase();
        int i = sqlitedatabase.update(tablename, contentvalues, s, as);
        if (i > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return i;
    }
}
