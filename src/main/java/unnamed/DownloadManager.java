package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.download.DownloadContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's file downloads (client updates, market APKs) and records each in the download
 * provider: status 1 while it runs, 3 once finished (the "downloaded" list). A cancelled or failed
 * download leaves the running list and its record is removed.
 */
public class DownloadManager {

    /** Where downloads are saved; ends with a separator. */
    public static String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DsmMessenger/Download/";

    private static DownloadManager instance;

    private final Context context;
    /** The running downloads; the downloading list shows this very list. */
    private final List tasks = new ArrayList();
    private final Map rows = new HashMap();
    private ImageLoadListener listener;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public static DownloadManager getInstance() {
        return getInstance(DsmApp.getContext());
    }

    public List getTasks() {
        return tasks;
    }

    /** The downloading list, told when a download leaves it or the list should be redrawn. */
    public void setTaskListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /** Records and lists a download, and starts it unless it waits to be started. */
    public void addTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(DownloadContentProvider.DOWNLOAD_FILENAME, task.getFileName());
        values.put(DownloadContentProvider.DOWNLOAD_PATH, downloadPath);
        values.put(DownloadContentProvider.DOWNLOAD_STATUS, 1);
        values.put(DownloadContentProvider.DOWNLOAD_TIME, String.valueOf(System.currentTimeMillis()));
        values.put(DownloadContentProvider.DOWNLOAD_URL, task.getUrl());
        Uri row = context.getContentResolver().insert(DownloadContentProvider.DOWNLOAD_CONTENT_URI, values);
        synchronized (this) {
            tasks.add(task);
            if (row != null) {
                rows.put(task, String.valueOf(ContentUris.parseId(row)));
            }
        }
        if (task.autoStart) {
            task.start();
        }
        refreshList();
    }

    public void updateTaskStatus(DownloadTask task, int status) {
        String row;
        synchronized (this) {
            row = (String) rows.get(task);
        }
        if (row != null) {
            ContentValues values = new ContentValues();
            values.put(DownloadContentProvider.DOWNLOAD_STATUS, status);
            updateRow(row, values);
        }
    }

    public void refreshList() {
        if (listener != null) {
            listener.onAvatarLoaded(null, null);
        }
    }

    /**
     * A download has ended: code 3 finished, 4 or 9 cancelled, 0 failed. A finished one moves to
     * the downloaded list under its final file name and size.
     */
    public void onTaskStatusChanged(int code, DownloadTask task) {
        String row;
        synchronized (this) {
            tasks.remove(task);
            row = (String) rows.remove(task);
        }
        if (row != null) {
            if (code == 3) {
                ContentValues values = new ContentValues();
                values.put(DownloadContentProvider.DOWNLOAD_STATUS, 3);
                values.put(DownloadContentProvider.DOWNLOAD_FILENAME, task.getFileName());
                values.put(DownloadContentProvider.DOWNLOAD_SIZE, String.valueOf(task.getTotalSize()));
                updateRow(row, values);
            } else {
                context.getContentResolver().delete(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                        "_id=?", new String[] { row });
            }
        }
        if (listener != null) {
            listener.onRequestFinished(task);
        }
    }

    private void updateRow(String row, ContentValues values) {
        context.getContentResolver().update(DownloadContentProvider.DOWNLOAD_CONTENT_URI, values,
                "_id=?", new String[] { row });
    }

    /** Forgets a downloaded file's record. */
    public void deleteTask(String fileName, String filePath) {
        context.getContentResolver().delete(DownloadContentProvider.DOWNLOAD_CONTENT_URI,
                DownloadContentProvider.DOWNLOAD_FILENAME + "=? and " + DownloadContentProvider.DOWNLOAD_PATH + "=?",
                new String[] { fileName, filePath });
    }
}
