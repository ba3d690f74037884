/*
 * Opens the relationship selection screen when clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.search.RelationshipActivity;
import com.huawei.dsm.messenger.ui.search.SelectActivity;

/**
 * Description: 选择关系监听器 
 *
 * 
 */
public class RelationshipSelectClickListener implements View.OnClickListener {

	final RelationshipActivity activity;

	public RelationshipSelectClickListener(RelationshipActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RelationshipActivity.getActivityContext(activity),
				SelectActivity.class);
		// With request code 0, the outcome comes back to the activity's onActivityResult.
		activity.startActivityForResult(intent, 0);

	}
}
