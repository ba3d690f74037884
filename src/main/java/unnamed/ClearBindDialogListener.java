package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

/**
 * clear bind dialog events. resets the pending account and action. 
 */
public class ClearBindDialogListener implements DialogInterface.OnClickListener {
	/**
	 * the activity 
	 */
	final BindAccountActivity activity;
	
	/**
	 * create a new ClearBindDialogListener to handle clicks on the clear bind dialog. 
	 * @param activity the bind account activity
	 */
	public ClearBindDialogListener(BindAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Setting both the name and the type to 0 makes a later confirm do nothing, because
		// BindConfirmDialogListener has no branch for 0.
		BindAccountActivity.setAccountName(activity, null);
		BindAccountActivity.setPendingBindType(activity, 0);
	}
}
