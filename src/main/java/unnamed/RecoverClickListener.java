package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BackupRecoverActivity;

/**
 * click handler that starts the contacts restore
 */
public class RecoverClickListener implements View.OnClickListener {
	
	/**
	 * the activity 
	 */
	final BackupRecoverActivity activity;
	
	/**
	 * create a new RecoverClickListener for the activity
	 * @param activity the activity 
	 */
	public RecoverClickListener(BackupRecoverActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Starts the contact restore through FriendHelper's static method; neither the clicked
		// view nor the activity is passed.
		FriendHelper.restoreContacts();
	}

}
