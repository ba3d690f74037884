/*
 * Opens the friend detail screen for the tapped relationship search result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.SearchRelationshipInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.search.RelationshipActivity;

/**
 * Description: 点击跳转
 *
 * 
 */
public class RelationshipItemClickListener implements AdapterView.OnItemClickListener {

	final RelationshipActivity activity;

	public RelationshipItemClickListener(RelationshipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the row from the result list's adapter, which must hold SearchRelationshipInfo
		// objects.
		SearchRelationshipInfo relationshipInfo = (SearchRelationshipInfo) RelationshipActivity
				.getResultList(activity)
				.getItemAtPosition(position);
		String dsmID = relationshipInfo.getId();
		Intent intent = new Intent(RelationshipActivity
				.getActivityContext(activity),
				FriendsDetailsActivity.class);
		// The result's ID goes under the extra name "dsmId".
		intent.putExtra("dsmId", dsmID);
		activity.startActivity(intent);

	}
}
