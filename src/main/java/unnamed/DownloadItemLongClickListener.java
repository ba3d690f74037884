/*
 * On a long press in the downloads list, reads the item's name text and the text of its
 * downloaded_version view. It stores both in the activity through DownloadManagerActivity's static
 * setters, so the activity holds the values of the item pressed last.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.download.DownloadManagerActivity;

public class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadManagerActivity activity;

    public DownloadItemLongClickListener(DownloadManagerActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns false, so the list goes on with its default long-press handling, such as a
     * registered context menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.downloaded_name);
        String name = textView.getText().toString();
        // 获取文件名
        DownloadManagerActivity.setFileName(activity, name);
        TextView pathView = (TextView) view.findViewById(R.id.downloaded_version);
        // The text of the downloaded_version view is what the activity receives as the file path.
        String path = pathView.getText().toString();
        // 获取版本信息
        DownloadManagerActivity.setFilePath(activity, path);

        // 不消费长按事件
        return false;
    }

}
