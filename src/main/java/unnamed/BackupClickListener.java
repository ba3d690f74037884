package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BackupRecoverActivity;

/**
 * click handler that starts the contacts backup 
 */
public class BackupClickListener implements View.OnClickListener {
	
	/**
	 * the activity 
	 */
	final BackupRecoverActivity activity;
	
	/**
	 * create a new BackupClicklistener for the activity
	 * @param activity the activity 
	 */
	public BackupClickListener(BackupRecoverActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Starts the contact backup through FriendHelper's static method; neither the clicked view
		// nor the activity is passed.
		FriendHelper.backupContacts();		
	}
}
