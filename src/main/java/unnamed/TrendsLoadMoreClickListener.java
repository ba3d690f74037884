/*
 * Same steps as TrendsFooterClickListener. The value 0 is View.VISIBLE, so nothing happens while
 * the footer is hidden or gone.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * 趋势加载更多接口更新事件接受接口
 * 
 */
class TrendsLoadMoreClickListener implements View.OnClickListener {

	final TrendsTabView host;

	TrendsLoadMoreClickListener(TrendsTabView trendsTabView) {
		host = trendsTabView;
	}

	@Override
	public void onClick(View v) {

		if (host.footerView.getVisibility() == 0) {
			if (host.adapter != null) {
				host.adapter.refresh();
			}

			host.footerText.setText(DsmApp.getContext().getResources()
					.getString(R.string.loading_more_trends));
			// Turning clicks off stops repeated taps from starting more refreshes.
			host.footerView.setClickable(false);
		}
	}
}
