/*
 * Registers DownloadContentProvider under its authority in the Robolectric application and reaches
 * it only through the application's ContentResolver. Rows are inserted with a fixed path and size,
 * read back filtered on status 3 and sorted by _id descending, then deleted by file name.
 * countFinished repeats the same query to see what the delete left behind.
 */
package com.huawei.dsm.messenger.download;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download records as callers reach them through content://com.huawei.dsm.message.provider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Without this registration the resolver would not route DOWNLOAD_CONTENT_URI to
        // DownloadContentProvider, so it has to run before any insert or query.
        Robolectric.setupContentProvider(DownloadContentProvider.class,
                DownloadContentProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Only the file name and status vary between rows; path and size are the same for every
     * insert, so later checks tell rows apart by name alone.
     */
    private void insert(String name, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadContentProvider.DOWNLOAD_FILENAME, name);
        values.put(DownloadContentProvider.DOWNLOAD_PATH, "/sdcard/download/");
        values.put(DownloadContentProvider.DOWNLOAD_SIZE, "1.5MB");
        values.put(DownloadContentProvider.DOWNLOAD_STATUS, status);
        resolver.insert(DownloadContentProvider.DOWNLOAD_CONTENT_URI, values);
    }

    /**
     * Uses the same selection and order as the first query in the test, and closes the cursor as
     * soon as the count is taken.
     */
    private int countFinished() {
        Cursor c = resolver.query(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                new String[] { DownloadContentProvider.DOWNLOAD_FILENAME }, "status = 3", null,
                "_id desc");
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void finishedRecordsAreListedAndDeleted() {
        insert("dsmnotepad.apk", 3);
        insert("picture.jpg", 3);
        // The status-1 row has to be left out by the status = 3 selection, so two rows match
        // rather than three.
        insert("partial.zip", 1);

        Cursor c = resolver.query(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                new String[] { DownloadContentProvider.DOWNLOAD_FILENAME }, "status = 3", null,
                "_id desc");
        assertEquals(2, c.getCount());
        // With _id descending the later insert comes first, so the first row is picture.jpg, not
        // dsmnotepad.apk.
        c.moveToFirst();
        assertEquals("picture.jpg", c.getString(0));
        c.close();

        // The name is bound to the ? placeholder, and delete returns the number of removed rows,
        // here 1; afterwards picture.jpg is the only status-3 row, which countFinished confirms.
        assertEquals(1, resolver.delete(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                DownloadContentProvider.DOWNLOAD_FILENAME + "=?",
                new String[] { "dsmnotepad.apk" }));
        assertEquals(1, countFinished());
    }
}
