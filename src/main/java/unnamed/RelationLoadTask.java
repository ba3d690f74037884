/*
 * Fetches one page of relations for a FriendsRelationView and merges it into that view's cached
 * lists. The work runs in onCancel, while onExecute does nothing.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friendslist.impl.FriendsRelationView;

import java.util.ArrayList;
import java.util.List;

public class RelationLoadTask extends AbstractTask {

	public RelationLoadTask(FriendsRelationView view, RelationHandler relationHandler) {
		this(view);
	}

	private RelationLoadTask(FriendsRelationView view) {
		this.view = view;
	}

	/**
	 * Sets the page number that onCancel puts into the request URL, and returns it unchanged.
	 */
	public static int setRequestedPage(RelationLoadTask task, int page) {
		task.requestedPage = page;
		return page;
	}

	protected void onExecute() {
	}

	protected void onCancel() {
		// The index is recorded before the request so that any switch made during the request can
		// be detected afterwards.
		currentPage = FriendsRelationView.getOperateIndex(view);
		RelationHttpRequest request = new RelationHttpRequest(view);
		String requestUrl = FriendsRelationView.getUrl(view, requestedPage);
		request.sendHttpRequest(requestUrl);
		List results = request.getResult();
		if (results != null) {
			List items = new ArrayList();
			if (FriendsRelationView.getItems(view) != null)
				items.addAll(FriendsRelationView.getItems(view));
			// New results are appended after the view's current items. For example, 20 shown items
			// plus 10 fetched gives a 30-item entry in the map.
			items.addAll(results);
			FriendsRelationView.getRelationMap(view).put(Integer.valueOf(FriendsRelationView.getOperateIndex(view)), items);
		}
		if (request.loader != null) {
			// The total count from the parser is stored whenever a parser exists, even if no
			// results came back.
			FriendsRelationView.getCountMap(view).put(Integer.valueOf(FriendsRelationView.getOperateIndex(view)), Integer.valueOf(request.loader.getTotalCount()));
		}
		// The handler is signaled only if the operate index has not changed since the request
		// began, so a page switch does not trigger a refresh.
		if (currentPage == FriendsRelationView.getOperateIndex(view)) {
			FriendsRelationView.getMessageHandler(view).sendEmptyMessage(0);
		}
	}

	private final FriendsRelationView view;
	private int currentPage;
	private int requestedPage;
}
