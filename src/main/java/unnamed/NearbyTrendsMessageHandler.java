/*
 * Applies events posted by location, list and loading callbacks to the nearby activity's views, on
 * the thread that created the handler. Two flags, locating and loading, are set by case 2 and by
 * cases 3 and 4. The waiting image is hidden in those cases only when both flags are true, so it
 * stays until both steps have reported. Cases 111, 222 and 333 drive the load-more footer, 14
 * shows the refresh header, and unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyTrendsMessageHandler extends Handler {
    final NearbyTrendsActivity activity;

    public NearbyTrendsMessageHandler(final NearbyTrendsActivity activity2){
        super();
        activity = activity2;
    }


    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1: { // getting the location began
            NearbyTrendsActivity.getWaitingImage(activity).setVisibility(View.VISIBLE);
            break;
        }
        case 2: { // getting the location succeeded
            // Because locating is set just before the check, the condition below only waits on the
            // loading flag.
            NearbyTrendsActivity.setLocating(activity, true);
            if (NearbyTrendsActivity.isLocating(activity)
                    && NearbyTrendsActivity.isLoading(activity)) {

                NearbyTrendsActivity.getWaitingImage(activity).setVisibility(View.GONE);
            }
            // The list view may not exist yet, so each access to it is null-checked.
            if (NearbyTrendsActivity.getListView(activity) != null) {
                NearbyTrendsActivity.getListView(activity).onRefreshComplete();
            }
            break;
        }
        case 3: { // getting the location failed
            Toast.makeText(activity, R.string.mylocation_get_fail,
                    Toast.LENGTH_SHORT).show();
            // A failure still marks loading done, so that a later case 2 finds both flags set; the
            // waiting image is also hidden directly here.
            NearbyTrendsActivity.setLoading(activity, true);
            NearbyTrendsActivity.getWaitingImage(activity).setVisibility(View.GONE);
            break;
        }
        case 4: { // address received
            NearbyTrendsActivity.setLoading(activity, true);
            if (NearbyTrendsActivity.isLocating(activity)
                    && NearbyTrendsActivity.isLoading(activity)) {
                NearbyTrendsActivity.getWaitingImage(activity).setVisibility(View.GONE);
            }
            NearbyTrendsActivity.setAddress(activity, (String) msg.obj);
            // A null or whitespace-only address gives a failure toast and leaves the previous text
            // in place.
            if (NearbyTrendsActivity.getAddress(activity) != null
                    && (!NearbyTrendsActivity.getAddress(activity).trim().equals(""))) {
                NearbyTrendsActivity.getNearbyTextView(activity).setText(
                        NearbyTrendsActivity.getAddress(activity));
            } else {
                Toast.makeText(activity, R.string.mylocation_get_fail,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
        case 5: { // gps not available
            NearbyTrendsActivity.getWaitingImage(activity).setVisibility(View.GONE);
            Toast.makeText(activity, R.string.gps_unavilable,
                    Toast.LENGTH_LONG).show();
            break;
        }
        case 111: { // show the "more" footer
            NearbyTrendsActivity.getMoreLayout(activity)
                    .setVisibility(View.VISIBLE);
            NearbyTrendsActivity.getMoreTextView(activity)
                    .setVisibility(View.VISIBLE);

            break;
        }
        case 222: { // hide the "more" footer
            NearbyTrendsActivity.getMoreLayout(activity).setVisibility(
                    View.GONE);
            NearbyTrendsActivity.getMoreTextView(activity).setVisibility(
                    View.GONE);
            break;
        }
        case 333: { // loading more finished
            // Re-enables the footer that NearbyTrendsLoadMoreClickListener made unclickable while loading.
            NearbyTrendsActivity.getMoreTextView(activity).setText(
                    DsmApp.getContext().getResources()
                            .getString(R.string.get_more_trends));
            NearbyTrendsActivity.getMoreLayout(activity).setClickable(true);

            // arg1 is the count from NearbyFooterCallback.onProgress; zero or a negative value
            // keeps the current scroll position.
            if (msg.arg1 > 0) {
                if (NearbyTrendsActivity.getListView(activity) != null) {
                    NearbyTrendsActivity.getListView(activity).setSelection(msg.arg1);
                }
            }
            break;
        }

        case 14: { // show the refresh view
            if (NearbyTrendsActivity.getListView(activity) != null) {
                // Case 14 only makes the refresh header visible and does not change either flag.
                NearbyTrendsActivity.getListView(activity).setRefreshViewVisible();
            }
            break;
        }

        default:
            break;
        }
    }
}
