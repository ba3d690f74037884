/*
 * Drives a real download end to end. An APK is posted to the HTTP server that StandIn serves on
 * StandIn.HTTP_PORT, and DownloadManager is handed the returned address. The test polls the
 * provider for a finished row and compares the saved file byte for byte. It then opens
 * DownloadManagerActivity and checks the row and its install button. A second test inserts a
 * finished row directly and checks only how its time is formatted. setUp must register the
 * provider and start StandIn before either test runs.
 */
package com.huawei.dsm.messenger.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.DownloadManager;
import unnamed.DownloadTask;

/**
 * The download manager: a download from the market (over 2 MiB, so fetched in three ranged
 * parts) lands whole in the download folder and in the "downloaded" list, where an APK offers
 * its install.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both the finished() query and the activity's list read through this provider, so it is
        // registered before anything inserts rows.
        Robolectric.setupContentProvider(DownloadContentProvider.class, DownloadContentProvider.AUTHORITY);
        StandIn.start();
    }

    /** Puts an APK of the given bytes on the market stand-in; returns its download address. */
    private static String publish(String name, byte[] apk) throws Exception {
        // The APK bytes go in the POST body, and the name, version and package go in the query
        // string. For name "notepad" the returned address ends in /market/download/notepad.apk,
        // which is the file name the later checks look for.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/standin/app?name=" + name + "&version=1.0&package=com.example." + name).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(apk);
        out.close();
        assertEquals(200, c.getResponseCode());
        return "http://127.0.0.1:" + StandIn.HTTP_PORT + "/market/download/" + name + ".apk";
    }

    /**
     * Matches status 3 and the exact name through a bound argument and returns how many rows
     * match, 0 or 1 in these tests.
     */
    private int finished(String name) {
        Cursor c = app.getContentResolver().query(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                new String[] { "_id" }, "status = 3 and name = ?", new String[] { name }, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void marketDownloadIsListedForInstall() throws Exception {
        // 3 * 1024 * 1024 + 1 = 3,145,729 bytes; the fixed seed 7 fills them with the same bytes
        // on every run.
        byte[] apk = new byte[3 * 1024 * 1024 + 1];
        new Random(7).nextBytes(apk);
        String url = publish("notepad", apk);

        DownloadManager.getInstance(app).addTask(new DownloadTask(url));
        // The loop waits for the record rather than assuming addTask has finished when it returns.
        // It stops as soon as the row appears, or after 300 × 50 ms, about 15 seconds.
        for (int i = 0; i < 300 && finished("notepad.apk") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, finished("notepad.apk"));
        // A byte-for-byte match shows the parts were joined in order with no gap or overlap.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadManager.downloadPath, "notepad.apk").toPath()));

        DownloadManagerActivity activity = Robolectric.setupActivity(DownloadManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.downloaded_list);
        // Runs whatever is queued on the main looper, so the list has its rows before the adapter
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The download is the only record, so it is row 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("notepad.apk", ((TextView) row.findViewById(R.id.downloaded_name)).getText().toString());
        Button install = (Button) row.findViewById(R.id.downloaded_install);
        assertEquals(View.VISIBLE, install.getVisibility());

        // The click must start an ACTION_VIEW intent typed as an Android package archive, which
        // Robolectric records instead of launching.
        install.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void aFinishedDownloadShowsItsTimeAsAClockTime() {
        // No download runs here; the row is written straight into the provider.
        ContentValues values = new ContentValues();
        values.put(DownloadContentProvider.DOWNLOAD_FILENAME, "notes.txt");
        values.put(DownloadContentProvider.DOWNLOAD_PATH, DownloadManager.downloadPath);
        values.put(DownloadContentProvider.DOWNLOAD_STATUS, 3);
        // The time is stored as a string of epoch milliseconds taken now, so the row counts as
        // today's.
        values.put(DownloadContentProvider.DOWNLOAD_TIME, String.valueOf(System.currentTimeMillis()));
        app.getContentResolver().insert(DownloadContentProvider.DOWNLOAD_CONTENT_URI, values);

        DownloadManagerActivity activity = Robolectric.setupActivity(DownloadManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.downloaded_list);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getAdapter().getView(0, null, list);
        // The text has to read like "pm 3:07": am or pm, a space, a one- or two-digit hour, then
        // two-digit minutes.
        String time = ((TextView) row.findViewById(R.id.downloaded_time)).getText().toString();
        // Today's download: its clock time, as the message lists show it.
        assertTrue(time, time.matches("(am|pm) \\d{1,2}:\\d\\d"));
    }
}
