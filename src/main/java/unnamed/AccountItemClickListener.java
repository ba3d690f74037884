/*
 * Handles a tap on a row of the account list. The row's view tag gives its index. Index 0 opens
 * the password change screen. Any other index logs out and reopens the login screen, filled in
 * with that row's saved account.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.settings.AccountActivity;
import com.huawei.dsm.messenger.ui.settings.ModifyPasswordActivity;

import java.util.Map;

public class AccountItemClickListener implements View.OnClickListener {
	/**
	 * the activity 
	 */
	final AccountActivity activity;
	
	/**
	 * create a new AccountItemClickListener for the given activity
	 * @param activity the account activity
	 */
	public AccountItemClickListener(AccountActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d(AccountActivity.getTag(activity), v.getTag().toString());
		// The tag must hold the row index as decimal text, such as "2"; any other tag makes
		// parseInt throw NumberFormatException.
		int position = Integer.parseInt(v.getTag().toString());
		Log.d(AccountActivity.getTag(activity), "position:" + position
				+ " accountCount - 1:" + (AccountActivity.getLoginCount(activity) - 1));
		// Row 0 takes its phone, password and country number from the activity's getters, not from
		// the login list.
		if (position == 0) {
			Intent intent = new Intent();
			Log.d(AccountActivity.getTag(activity), "phoneNum:" + AccountActivity.getPhone2(activity));
			intent.putExtra("phoneNum", AccountActivity.getPhone2(activity));
			intent.putExtra("password", AccountActivity.getPassword2(activity));
			intent.putExtra("countryNum", AccountActivity.getCountryNum2(activity));
			intent.setClass(activity, ModifyPasswordActivity.class);
			activity.startActivity(intent);
		} else {
			
				// 直接进入login界面，
				AppExitHelper.logout();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				// The action carries AccountActivity's class name, so the started screen can read
				// its caller through getAction().
				intent.setAction(AccountActivity.class.getName());
				// Each extra rereads the login list entry at this position, so position 2 uses the
				// third entry; that entry must be a Map holding Strings under "name", "password"
				// and "msdn".
				intent.putExtra("phone", (String) ((Map) AccountActivity.getLoginBeans(activity).get(position)).get("name"));
				intent.putExtra("password", (String) ((Map) AccountActivity.getLoginBeans(activity).get(position)).get("password"));
				intent.putExtra("msdn", (String) ((Map) AccountActivity.getLoginBeans(activity).get(position)).get("msdn"));
				activity.startActivity(intent);
				// Finishing the account screen after logout removes it from the back stack.
				activity.finish();
		}
	}
}
