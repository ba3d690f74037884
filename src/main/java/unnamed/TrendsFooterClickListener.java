/*
 * Acts only while the footer is visible. It asks the adapter, if one exists, to refresh, shows the
 * loading text, and makes the footer unclickable.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * 点击脚步更改为正在加载更多
 * 
 */
class TrendsFooterClickListener implements View.OnClickListener {

	final TrendsTabView host;

	TrendsFooterClickListener(TrendsTabView trendsTabView) {
		host = trendsTabView;
	}

	@Override
	public void onClick(View v) {
		if (host.footerView.getVisibility() == View.VISIBLE) {
			if (host.adapter != null) {
				host.adapter.refresh();
			}
			host.footerText.setText(DsmApp.getContext().getResources()
					.getString(R.string.loading_more_trends));
			// Turning clicks off stops later taps from starting another refresh.
			host.footerView.setClickable(false);
		}
	}

}
