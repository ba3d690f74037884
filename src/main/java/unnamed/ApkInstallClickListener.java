/*
 * Click handler for a downloaded item's button. When the button shows the install label, it
 * registers the adapter's install receiver and launches the system package installer on the APK
 * file.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.download.DownloadedAdapter;

public class ApkInstallClickListener implements View.OnClickListener {
  final DownloadedAdapter adapter;
  private String apkPath;

  public ApkInstallClickListener(DownloadedAdapter downloadedAdapter, String path, String fileName) {
    adapter = downloadedAdapter;
    // Path and file name are joined with no separator, so the path must end with one, as in
    // "/sdcard/dl/" plus "a.apk".
    apkPath = (new StringBuilder()).append(path).append(fileName).toString();
  }

  @Override
  public void onClick(View v) {
    // Any other button text makes the click do nothing.
    if (((Button) v).getText().toString().equals(DownloadedAdapter.getContext(adapter).getString(R.string.download_install))) {
      // The receiver is created once per adapter and reused, but register is still called on every
      // install click.
      if (DownloadedAdapter.getInstallReceiver(adapter) == null) {
        DownloadedAdapter.setInstallReceiver(adapter, adapter.new ApkInstallReceiver());
      }
      DownloadedAdapter.getInstallReceiver(adapter).register(DownloadedAdapter.getContext(adapter));

      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse((new StringBuilder()).append("file:///").append(apkPath).toString()), "application/vnd.android.package-archive");
        DownloadedAdapter.getContext(adapter).startActivity(intent);
        return;
      } catch (Exception e) {
        Log.i("DownloadedAdapter", "apk install failed!");
        return;
      }
    } else {
      return;
    }
  }

}
