/*
 * Loads one page of festival cards for a tag in the background and merges it into the activity's
 * per-tag cache. It then signals FestivalHandler with what 1 when new cards arrived, or with what
 * 0 otherwise.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.FestivalActivity;

import java.util.ArrayList;
import java.util.List;

public class FestivalLoadTask extends AbstractTask {

	final FestivalActivity activity;

	private String tag;
	private int pageNum;
	private String pageSize;

	private FestivalLoadTask(FestivalActivity activity, String tag, int pageNum, String pageSize) {

		this.activity = activity;
		
		// Building the task shows the loading view at once, so it must be built on the thread that
		// owns the views.
		FestivalActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
		this.tag = tag;
		this.pageSize = pageSize;
		this.pageNum = pageNum;
	}

	// The last parameter is not used.
	public FestivalLoadTask(FestivalActivity activity, String tag, int pageNum,
			String pageSize, FestivalToggleListener unused) {
		this(activity, tag, pageNum, pageSize);
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		// Set true here and cleared by FestivalHandler after either message, which stops
		// FestivalScrollListener from starting a second load meanwhile.
		FestivalActivity.setLoading(this.activity, true);
		List festivals = new FestivalFetcher().fetchFestivals(
				this.tag, this.pageNum,
				this.pageSize);

		// Both a failed request (null) and an empty page end up as message 0.
		if ((festivals != null) && (!festivals.isEmpty())) {
			// A new list is stored instead of adding to the cached one; with 20 cached and 10
			// fetched, 30 cards are put back under the tag.
			List combined = new ArrayList();
			List cached = (List) FestivalActivity.getCache(this.activity).get(this.tag);
			if (cached != null) {
				combined.addAll(cached);
			}
			combined.addAll(festivals);
			FestivalActivity.getCache(this.activity).put(
					this.tag, combined);

			FestivalActivity.getHandler(this.activity).sendEmptyMessage(1);
		} else {
			FestivalActivity.getHandler(this.activity).sendEmptyMessage(0);
		}
	}

}
