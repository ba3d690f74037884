/*
 * Runs on the given looper after a relation page loads. It publishes the list cached for the
 * view's current operate index to the view and its adapter, notifies the data callback and clears
 * the loading flag. The message content is not read.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.dsm.messenger.ui.friendslist.impl.FriendsRelationView;

import java.util.List;

public class RelationHandler extends Handler {

	public RelationHandler(FriendsRelationView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	public void handleMessage(Message msg) {
		// The list is looked up by the operate index at handling time, not at the time the message
		// was sent.
		FriendsRelationView.setItems(view, (List) FriendsRelationView.getRelationMap(view).get(
				Integer.valueOf(FriendsRelationView.getOperateIndex(view))));
		FriendsRelationView.getRelationAdapter(view).setItems(FriendsRelationView.getItems(view));
		if (FriendsRelationView.getDataCallback(view) != null) {
			FriendsRelationView.getDataCallback(view).onOpen();
		}
		FriendsRelationView.setLoading(view, false);
	}

	final FriendsRelationView view;
}
