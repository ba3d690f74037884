package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

import java.util.Map;

/**
 * onClick implementation for the email section of the bind account screen 
 */
public class BindEmailClickListener implements View.OnClickListener {
	
	/**
	 * the activity 
	 */
	final BindAccountActivity activity;
	
	/**
	 * create a new BindEmailClickListener handler for list item clicks in the email section of bind account 
	 * @param activity the bind account activity
	 */
	public BindEmailClickListener(BindAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The tag holds the row index as a string. The last two rows are actions, and the rows
		// before them are bound accounts.
		String bindId = view.getTag().toString();
		// The last row (emailCount - 1) opens the bind dialog; pending type 5 marks a Google
		// account bind.
		if (bindId.equals(String.valueOf(BindAccountActivity.getEmailCount(activity) - 1))) {
			BindAccountActivity.showBindDialogFor(activity, R.string.account_bind_gmail);
			BindAccountActivity.setPendingBindType(activity, 5);
		} else if (bindId.equals(String.valueOf(BindAccountActivity.getEmailCount(activity) - 2))) {
			Intent intent = new Intent("android.intent.action.verify_email");
			intent.setType("verify/email");
			intent.putExtra("dsm", "dsm");
			try {
				// The result comes back to the activity's onActivityResult with request code 1.
				activity.startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				// If no installed app handles the intent, only a short toast is shown.
				Toast.makeText(activity, R.string.err_dsm_mail_not_install, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Account rows read the name from key "text"; pending type 6 queues an unbind.
			BindAccountActivity.setAccountName(activity, (String) ((Map) BindAccountActivity.buildEmailItemsFor(activity).get(Integer.valueOf(bindId).intValue())).get("text"));
			BindAccountActivity.showUnbindDialogFor(activity, BindAccountActivity.getAccountName(activity));
			BindAccountActivity.setPendingBindType(activity, 6);
		}
	}
}
