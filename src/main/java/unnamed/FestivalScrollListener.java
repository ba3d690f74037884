/*
 * Starts the next page load once the grid stops at its last item, while no load is running and
 * fewer cards are cached for the current key than the total the server reported. The page size is
 * read from FestivalActivity.getPageSize().
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;

import java.util.List;

/**
 * Description：滚动监听
 *
 * 
 */
public class FestivalScrollListener implements AbsListView.OnScrollListener {

	final FestivalActivity activity;

	public FestivalScrollListener(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (FestivalActivity.isLoading(activity)) {
			return;
		}

		// scrollState 0 is AbsListView's idle state, so a load starts only after scrolling ends
		// with the last item in view.
		if (scrollState != 0
				|| view.getLastVisiblePosition() != view.getCount() - 1) {
			return;
		}

		// 判断是否可以继续加载
		Integer count = (Integer) FestivalFetcher.totalCounts
				.get(FestivalActivity.getCurrentKey(activity));
		// A key with no recorded total has never had a successful page, so nothing more is loaded
		// for it.
		if (count == null) {
			return;
		}

		List festivals = (List) FestivalActivity.getCache(activity).get(
				FestivalActivity.getCurrentKey(activity));
		if (festivals == null || festivals.isEmpty()) {
			return;
		}

		// 已加载全部卡片则不再继续加载
		if (festivals.size() >= count.intValue()) {
			return;
		}

		// 加载卡片进度提示
		Toast.makeText(activity,
				activity.getResources().getText(R.string.loadnext),
				Toast.LENGTH_SHORT).show();

		// The next page is the cached size divided by getPageSize(), plus one; 20 cards
		// with a value of 10 ask for page 3.
		FestivalLoadTask task = new FestivalLoadTask(activity, FestivalActivity.getCurrentKey(activity), (festivals
				.size() / FestivalActivity.getPageSize()) + 1, String
				.valueOf(FestivalActivity.getPageSize()), null);

		TaskManager.getInstance().runTaskB(task);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
