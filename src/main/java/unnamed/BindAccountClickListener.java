package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.settings.AccountActivity;
import com.huawei.dsm.messenger.ui.settings.BindAccountActivity;

/**
 * event handler for the listener which takes the user to the binding screen 
 */
public class BindAccountClickListener implements View.OnClickListener {
	/**
	 * the activity 
	 */
	final AccountActivity activity;
	
	/**
	 * Create a new BindAccountClickListener 
	 * @param activity the account activity 
	 */
	public BindAccountClickListener(AccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The password is read from AppConfig when the click happens, so the bind screen gets the
		// value stored at that moment.
		intent.putExtra("password", AppConfig.password);
		intent.setClass(activity, BindAccountActivity.class);
		activity.startActivity(intent);
	}
}
