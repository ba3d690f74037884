package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

import java.util.List;

/**
 * triggers when requested to refresh the ignored number list 
 */
public class RefreshBlacklistListener implements DialogInterface.OnClickListener {
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
	
	/**
	 * blacklists 
	 */
	final List contacts;
	
	/**
	 * create a new RefreshBlacklistListener for the given activity and phone number list 
	 * @param activity the blacklist activity
	 * @param contacts the entries to save
	 */
	public RefreshBlacklistListener(BlacklistActivity activity, List contacts){
		this.activity  = activity;
		this.contacts = contacts;
	}
	
	/**
	 * persist & refresh ignore number list 
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The list is saved first and then reloaded from storage, so the screen shows what was
		// persisted, not the list that was passed in.
		BlacklistManager.saveBlacklist(contacts, activity);
	    BlacklistHolder holder = BlacklistManager.loadBlacklist(activity);
	    // The activity's list is cleared and refilled in place, so anyone holding that same list
	    // object sees the new entries.
	    BlacklistActivity.getItems(activity).clear();
	    BlacklistActivity.getItems(activity).addAll(holder.getItems());
	    LoginLogic.getInstance();
		LoginLogic.retryCount = BlacklistActivity.getItems(activity).size();
		BlacklistActivity.refreshItems(activity, BlacklistActivity.getItems(activity));
	}
}
