/*
 * Resets the trends and blog list state, destroys the profile view, exits the app and then has the
 * owner report the exit, whichever dialog button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener{
	LogoutClickListener(LoginLogic owner) { this.owner = owner; }

	public void onClick(DialogInterface dialog, int which) {
		TrendsAdapter2.reset();
		BlogListViewBuilder.getInstance().reset();
		MyProfileViewBuilder.getInstance().destroy();
		AppExitHelper.exitApp();
		this.owner.reportExit();
	}

	final LoginLogic owner;
}
