/*
 * Dialog click listener that keeps the download manager activity; onClick leaves both the dialog
 * and the activity untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.download.DownloadManagerActivity;

public class DownloadCancelListener implements DialogInterface.OnClickListener {

  final DownloadManagerActivity activity;

  public DownloadCancelListener(DownloadManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }

}
