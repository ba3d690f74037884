package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * remove an ignored number 
 */
public class RemoveBlacklistClickListener implements View.OnClickListener
{
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
	
	/**
	 * entry 
	 */
	final BlacklistEntry contact;

	/**
	 * create a new onClick handler for the given activity. 
	 * @param activity the blacklistActivity
	 * @param contact ignored number
	 */
	public RemoveBlacklistClickListener(BlacklistActivity activity, BlacklistEntry contact){
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// Goes through the activity's removal prompt instead of removing directly; the entry
		// passed is the one bound at construction.
		BlacklistActivity.promptRemove(activity, contact);
	}

}
