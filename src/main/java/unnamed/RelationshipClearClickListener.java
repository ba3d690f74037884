/*
 * Clears the relationship search box when clicked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.RelationshipActivity;

/**
 * Description: 清除按钮监听器
 *
 * 
 */
public class RelationshipClearClickListener implements View.OnClickListener {
	final RelationshipActivity activity;
	
	private RelationshipClearClickListener(RelationshipActivity activity) {
		this.activity = activity;
	}

	// The last parameter is not used.
	public RelationshipClearClickListener(RelationshipActivity activity,
			RelationshipItemClickListener unused) {
		this(activity);
	}

	@Override

	public void onClick(View arg0) {
		// The text is emptied first, then focus is dropped from the field.
		RelationshipActivity.getSearchEdit(activity).setText(null);
		RelationshipActivity.getSearchEdit(activity).clearFocus();

	}
}
