/*
 * Holds one downloaded-file row's views and its path, file name and url, together with the
 * DownloadedAdapter that created it. All fields except the adapter are public and set by callers.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.download.DownloadedAdapter;

public class DownloadedItemHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public Button button;
    public TextView timeText;
    public TextView sizeText;
    public TextView statusText;
    public String path;
    public String fileName;
    public String url;
    final DownloadedAdapter adapter;

    public DownloadedItemHolder(DownloadedAdapter downloadedAdapter) {
        this.adapter = downloadedAdapter;
    }
}
