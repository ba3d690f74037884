package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

import java.util.Map;

/**
 * onClick implementation for the listitem in the binding screen 
 */
public class BindPhoneClickListener implements View.OnClickListener {
	
	/**
	 * the activity 
	 */
	final BindAccountActivity activity;
	
	/**
	 * create a new BindPhoneClickListener handler for clicks on the bindaccount's phone section 
	 * @param activity the bind account activity
	 */
	public BindPhoneClickListener(BindAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The tag holds the row index as a string.
		String bindId = view.getTag().toString();
		// The last row (phoneCount - 1) opens the bind dialog; pending type 1 marks a phone bind.
		if (bindId.equals(String.valueOf(BindAccountActivity.getPhoneCount(activity) - 1))) {
			BindAccountActivity.showBindDialogFor(activity, R.string.account_bind_phone);
			BindAccountActivity.setPendingBindType(activity, 1);
		} else {
			// Any other row is a bound phone, whose name is read from key "text1". Pending type 3
			// queues its unbind for BindConfirmDialogListener.
			BindAccountActivity.setAccountName(activity, (String) ((Map) BindAccountActivity.buildPhoneItemsFor(activity).get(Integer.valueOf(bindId).intValue())).get("text1"));
			BindAccountActivity.showUnbindDialogFor(activity, BindAccountActivity.getAccountName(activity));
			BindAccountActivity.setPendingBindType(activity, 3);
		}
	}
}
