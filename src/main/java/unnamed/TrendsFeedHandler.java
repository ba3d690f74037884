package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * Runs on the thread that created the adapter. 1 refreshes after a merged page, 2 starts reload(),
 * 3 shows the connection toast and steps the page back, and 0 only refreshes.
 */
class TrendsFeedHandler extends Handler {

	final TrendsAdapter2 adapter;

	TrendsFeedHandler(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			Message message = adapter.uiHandler
					.obtainMessage(14);
			adapter.uiHandler.sendMessage(message);
			adapter.notifyLoadState(false);
			adapter.notifyFooter();
			adapter.notifyDataSetChanged();
			// Hands the shared list and its current size to MicroBlogExporter, which caches it.
			new MicroBlogExporter(TrendsAdapter2.items,TrendsAdapter2.items.size()).start();
			break;
		case 2:
			adapter.reload();
			break;
		case 3:
			Toast.makeText(DsmApp.getContext(), R.string.common_connect_no,
					Toast.LENGTH_SHORT).show();
			if (TrendsAdapter2.pageNumber > 1) {
				--TrendsAdapter2.pageNumber;
			}
			adapter.notifyFooter();
			adapter.notifyLoadState(false);
			adapter.notifyDataSetChanged();
			break;
		case 0:
			adapter.notifyDataSetChanged();
			Message message2 = adapter.uiHandler
					.obtainMessage(14);
			adapter.uiHandler.sendMessage(message2);
			break;

		}
		super.handleMessage(msg);
	}

}
