package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

import java.util.Map;

/**
 * onClick implementation for the sim related section of the bind account screen 
 */
public class BindSimClickListener implements View.OnClickListener {
	
	/**
	 * the activity 
	 */
	final BindAccountActivity activity;
	
	/**
	 * create a new BindSimClickListener handler for click events on the list item for SIMs 
	 * @param activity the bind account activity
	 */
	public BindSimClickListener(BindAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The tag holds the row index as a string.
		String bindId = view.getTag().toString();
		// The last row (simCount - 1) opens the bind dialog; pending type 2 marks a SIM bind.
		if (bindId.equals(String.valueOf(BindAccountActivity.getSimCount(activity) - 1))) {
			BindAccountActivity.showBindDialogFor(activity, R.string.account_bind_sim);
			BindAccountActivity.setPendingBindType(activity, 2);
		} else {
			// Any other row is a bound SIM, whose name is read from key "text", not "text1".
			// Pending type 4 queues its unbind.
			BindAccountActivity.setAccountName(activity, (String) ((Map) BindAccountActivity.buildSimItemsFor(activity).get(Integer.valueOf(bindId).intValue())).get("text"));
			BindAccountActivity.showUnbindDialogFor(activity, BindAccountActivity.getAccountName(activity));
			BindAccountActivity.setPendingBindType(activity, 4);
		}
	}
}
