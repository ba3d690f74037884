package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * dialog button listener that does nothing 
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
	
	/**
	 * create a new DismissDialogListener for the activity 
	 * @param activity the blacklist activity
	 */
	public DismissDialogListener(BlacklistActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Neither dialog nor which is read, so every button wired to this listener behaves the same.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/* This is so that the onclick listener will dismiss appropriately,
		but does nothing*/
	}
}
