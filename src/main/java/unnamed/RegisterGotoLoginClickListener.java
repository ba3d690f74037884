/*
 * Leads from the register screen to the login screen. It starts LoginActivity and finishes the
 * register activity, so Back from login does not return to registration.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterGotoLoginClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	public RegisterGotoLoginClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the login screen in place of this one.
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
