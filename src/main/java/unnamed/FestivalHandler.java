/*
 * Delivers load outcomes on the given looper: what 0 shows a no-card toast and hides the loading
 * view, what 1 hands the cached cards to the festival adapter, and any message, known or not, then
 * clears the activity's loading flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;

import java.util.List;

public class FestivalHandler extends Handler {

	final FestivalActivity activity;

	public FestivalHandler(FestivalActivity activity, Looper looper) {

		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			Toast.makeText(activity,
					activity.getResources().getString(R.string.nocard),
					Toast.LENGTH_SHORT).show();
			FestivalActivity.getLoadingView(activity).setVisibility(View.GONE);
			break;

		case 1:
			// Reads the whole cached list for whatever key is current when the message arrives,
			// not only the page just fetched, so the adapter gets every card loaded so far.
			FestivalActivity.getFestivalAdapter(activity)
					.updateFestivals((List) FestivalActivity.getCache(activity).get(
							FestivalActivity.getCurrentKey(activity)),
							FestivalActivity.getLoadingView(activity));
			break;
		}

		// 标记加载结束
		FestivalActivity.setLoading(activity, false);
	}

}
