/*
 * Runs the bind or unbind action that the activity recorded before it showed the confirm dialog,
 * chosen by the pending type. Types 1, 2 and 5 bind a device, SIM or Google account, while 3, 4
 * and 6 unbind one and recount its list; any other type does nothing. The pending account name and
 * type are then reset to null and 0, so a later confirm cannot repeat the action.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

/**
 * onclick handler for the confirming a binding. dispatching based on pending action.
 */
public class BindConfirmDialogListener implements DialogInterface.OnClickListener {

	/**
	 * the activity 
	 */
	final BindAccountActivity activity;
	
	/**
	 * create a new bind confirm listener against the activity
	 * @param activity the bind account activity
	 */
	public BindConfirmDialogListener(BindAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (BindAccountActivity.getPendingBindType(activity) == 1) {
			BindAccountActivity.bindDeviceFor(activity);
		} else if (BindAccountActivity.getPendingBindType(activity) == 2) {
			BindAccountActivity.bindSimFor(activity);
		} else if (BindAccountActivity.getPendingBindType(activity) == 3
				&& !TextUtils.isEmpty(BindAccountActivity.getAccountName(activity))) {
			BindAccountActivity.unbindDeviceFor(activity);
			// The value returned by refreshListFor becomes the new phone row count, whose last
			// index BindPhoneClickListener treats as the bind row.
			BindAccountActivity.setPhoneCount(activity, BindAccountActivity.refreshListFor(activity, BindAccountActivity.getPhoneList(activity), 1));
		} else if (BindAccountActivity.getPendingBindType(activity) == 4
				&& !TextUtils.isEmpty(BindAccountActivity.getAccountName(activity))) {
			BindAccountActivity.unbindSimFor(activity);
			BindAccountActivity.setSimCount(activity, BindAccountActivity.refreshListFor(activity, BindAccountActivity.getSimList(activity), 2));
		} else if (BindAccountActivity.getPendingBindType(activity) == 5) {
			BindAccountActivity.bindGoogleAccountFor(activity);
		} else if (BindAccountActivity.getPendingBindType(activity) == 6
				&& !TextUtils.isEmpty(BindAccountActivity.getAccountName(activity))) {
			BindAccountActivity.unbindGoogleFor(activity);
			BindAccountActivity.setEmailCount(activity, BindAccountActivity.refreshListFor(activity, BindAccountActivity.getEmailList(activity), 3));
		}
		BindAccountActivity.setAccountName(activity, null);
		BindAccountActivity.setPendingBindType(activity, 0);
	}
};
