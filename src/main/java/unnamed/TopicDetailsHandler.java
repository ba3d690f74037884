/*
 * Applies the status messages posted to TopicDetailsActivity.mHandler to the activity's views: 111
 * and 222 show and hide the list footer, 333 resets it to its "get more" state, 1 and 2 show and
 * hide the waiting button, and 14 shows the list's refresh view. The no-argument Handler
 * constructor binds to the creating thread's Looper, so it must be created on the UI thread for
 * these view changes to be allowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class TopicDetailsHandler extends Handler {
    final TopicDetailsActivity activity;

    public TopicDetailsHandler(TopicDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111: {
                TopicDetailsActivity.getFooterView(activity).setVisibility(View.VISIBLE);
                TopicDetailsActivity.getFooterText(activity).setVisibility(View.VISIBLE);
                break;
            }
            case 222: {
                TopicDetailsActivity.getFooterView(activity).setVisibility(View.GONE);
                TopicDetailsActivity.getFooterText(activity).setVisibility(View.GONE);
                break;
            }
            case 333: {
                TopicDetailsActivity.getFooterText(activity).setText(
                        DsmApp.getContext().getResources().getString(R.string.get_more_trends));
                TopicDetailsActivity.getFooterView(activity).setClickable(true);
                // An arg1 of 0 keeps the current scroll position; a positive arg1 selects that
                // row, e.g. 20 jumps to the 21st item.
                if (msg.arg1 > 0) {
                    if (TopicDetailsActivity.getListView(activity) != null) {
                        TopicDetailsActivity.getListView(activity).setSelection(msg.arg1);
                    }
                }
                break;
            }
            case 14: {
                if (TopicDetailsActivity.getListView(activity) != null) {
                    TopicDetailsActivity.getListView(activity).setRefreshViewVisible();
                }
                break;
            }
            case 1: {
                activity.mWaittingButton.setVisibility(View.VISIBLE);
                break;

            }
            case 2: {
                // The button is hidden either way; the pull refresh is ended only when the list
                // view exists.
                activity.mWaittingButton.setVisibility(View.GONE);
                if (TopicDetailsActivity.getListView(activity) != null) {
                    TopicDetailsActivity.getListView(activity).onRefreshComplete();
                }
                break;

            }
        }
    }
}
