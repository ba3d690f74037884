/*
 * Runs one relationship search request on a worker thread and reports the outcome to the
 * activity's handler as Messages, so all view work stays in RelationshipHandler.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.search.RelationshipActivity;

/**
 * Description: 具体的网络请求操作
 *
 * 
 */
public class RelationshipSearchTask implements Runnable {
	final RelationshipActivity activity;
	
	private RelationshipSearchTask(RelationshipActivity activity) {
		this.activity = activity;
	}

	// The last parameter is not used.
	public RelationshipSearchTask(RelationshipActivity activity,
			RelationshipItemClickListener unused) {
		this(activity);
	}
	
	@Override
	public void run() {
		// Shows progress before the request; cases 0 and 1 of RelationshipHandler hide it again.
		RelationshipActivity.getHandler(activity).sendEmptyMessage(2);
		SearchRelationshipParser parser = new SearchRelationshipParser();
		Object result = parser
				.sendHttpRequest(UrlConstants.getRelationshipPageUrl + "startNum=1&pageLength=25"
						+ (RelationshipActivity.getKeyword(activity)));
		// A null result is treated as failure (what 1).
		if (result != null) {
			Message msg = RelationshipActivity.getHandler(activity)
					.obtainMessage(0);
			msg.obj = result;
			RelationshipActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = RelationshipActivity.getHandler(activity)
					.obtainMessage(1);
			RelationshipActivity.getHandler(activity).sendMessage(msg);
		}
	}

}
