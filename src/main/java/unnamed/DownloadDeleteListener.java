/*
 * Dialog click handler that removes the download the activity currently refers to. It drops the
 * task from DownloadManager, reloads the activity's downloaded list, then deletes the file named
 * by the activity under DownloadManager.downloadPath.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.download.DownloadManagerActivity;

import java.io.File;

/**
 *
 * just handle for deleting a downloading task
 */
public class DownloadDeleteListener implements DialogInterface.OnClickListener {

    final DownloadManagerActivity activity;

    public DownloadDeleteListener(final DownloadManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog,
            final int which) {
        DownloadManager.getInstance().deleteTask(
                DownloadManagerActivity.getFileName(activity),
                DownloadManagerActivity.getFilePath(activity));
        DownloadManagerActivity.loadDownloadedList(activity, false);
        // The path is downloadPath joined directly to the file name, with no separator added
        // between them.
        File file = new File(DownloadManager.downloadPath
                + DownloadManagerActivity.getFileName(activity));
        file.delete();

    }
}
