package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;
import com.huawei.dsm.messenger.ui.settings.AccountActivity;

/**
 * onClick implementation for the register link. this one logs the user out and takes
 * them to the register screen.  
 */
public class AccountRegisterClickListener implements View.OnClickListener {

	/**
	 * the activity 
	 */
	final AccountActivity activity;
	
	/**
	 * Create a new AccountRegisterClickListener for the given activity
	 * @param activity the account activity
	 */
	public AccountRegisterClickListener(AccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
	        // Logs out before leaving, and finishes this activity so that back does not return to
	        // the account screen of the logged-out user.
	        AppExitHelper.logout();
			Intent intent = new Intent();
			intent.setClass(activity, RegisterActivity.class);
			activity.startActivity(intent);
			activity.finish();
		
	}
}
