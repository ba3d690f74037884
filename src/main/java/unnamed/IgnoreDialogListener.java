package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * passive dialog listener dummy for IgnoreDialog. 
 */
public class IgnoreDialogListener implements DialogInterface.OnClickListener {
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
	
	/**
	 * create a new IgnoreDialogListener dummy for the ignore number dialog. 
	 * @param activity the blacklist activity
	 */
	public IgnoreDialogListener(BlacklistActivity activity){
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
