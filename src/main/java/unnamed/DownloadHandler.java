/*
 * Applies download updates to DownloadManagerActivity's views on the handler's thread: a message
 * carrying an object removes that DownloadTask from the downloading list, otherwise what 0
 * refreshes that list and what 1 reloads the downloaded list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.download.DownloadManagerActivity;

public class DownloadHandler extends Handler {

    final DownloadManagerActivity activity;

    public DownloadHandler(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any non-null obj is cast to DownloadTask whatever its what value, so an object of
        // another type throws ClassCastException.
        if (msg.obj != null) {
            Log.i("cancel task", "handler");
            DownloadTask task = (DownloadTask) msg.obj;
            DownloadManagerActivity.getDownloadingAdapter(activity).removeItem(task);
            DownloadManagerActivity.getDownloadingList(activity).invalidate();
            DownloadManagerActivity.getDownloadingAdapter(activity).notifyDataSetChanged();

        } else {
            switch (msg.what) {
                case 0:
                    if (DownloadManagerActivity.getDownloadingAdapter(activity) != null) {
                        DownloadManagerActivity.getDownloadingList(activity).invalidate();
                        DownloadManagerActivity.getDownloadingAdapter(activity).notifyDataSetChanged();
                    }
                    break;
                case 1:
                    DownloadManagerActivity.loadDownloadedList(activity, false);
                    break;
                default:
                    break;
            }

        }
    }

}
