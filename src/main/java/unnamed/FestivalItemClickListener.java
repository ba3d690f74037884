/*
 * Opens the card screen when a festival grid item is tapped, passing every cached card for the
 * current key together with the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.CongratulationCard;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;

import java.util.List;

/**
 * Description：Item的点击监听器
 *
 */
public class FestivalItemClickListener implements AdapterView.OnItemClickListener {

	final FestivalActivity activity;

	public FestivalItemClickListener(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {

		List items = (List) FestivalActivity.getCache(activity)
				.get(FestivalActivity.getCurrentKey(activity));
		// A tap with no cached list, or on a position past its end, does nothing.
		if (items == null || position >= items.size()) {
			return;
		}


		// 卡片Activity数据载体
		CardListExtra extra = new CardListExtra();
		extra.index = position;
		// The whole list and the index travel in one Serializable under the key "list", which the
		// card screen has to read back.
		extra.items = items;

		Intent intent = new Intent(activity,
				CongratulationCard.class);

		Bundle param = new Bundle();
		param.putSerializable("list", extra);

		intent.putExtras(param);
		activity.startActivity(intent);
	}

}
