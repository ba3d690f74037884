package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BackupRecoverActivity;

/**
 * register event handler to export contacts 
 */
public class ExportClickListener implements View.OnClickListener {

	/**
	 * the activity 
	 */
	final BackupRecoverActivity activity;
	
	/**
	 * create an onClick handler for export 
	 * @param activity the activity 
	 */
	public ExportClickListener(BackupRecoverActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The export runs as FriendHelper.syncFriends; nothing from the clicked view or the
		// activity is passed in.
		FriendHelper.syncFriends();
	}
}
