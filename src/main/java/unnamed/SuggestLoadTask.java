/*
 * Loads friend suggestions from the acquaintance info URL and reports to the suggest view's
 * handler. It sends 2 for a null result and 3 for an empty list. For a non-empty list it stores
 * the list in the view and sends 1.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestView;

import java.util.List;

public class SuggestLoadTask extends AbstractTask {

	final FriendSuggestView suggestView;

	private SuggestLoadTask(FriendSuggestView suggestViewParam) {
		suggestView = suggestViewParam;
	}

	/**
	 * The handler argument is not kept; messages go through the view's mHandler.
	 */
	public SuggestLoadTask(FriendSuggestView suggestViewParam, SuggestHandler handler) {
		this(suggestViewParam);
	}

	protected void onExecute() {

	}

	protected void onCancel() {
		List results = new TopicListLoader()
				.fetchTopics(UrlConstants.getFriendAcquaintanceInfoUrl);

		int taskStatus;
		if (results == null) {
			taskStatus = 2;
		} else if (results.isEmpty()) {
			taskStatus = 3;
		} else {
			suggestView.suggestList = results;
			taskStatus = 1;
		}
		suggestView.mHandler.sendEmptyMessage(taskStatus);
		return;
	}
}
