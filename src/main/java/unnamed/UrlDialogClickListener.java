/*
 * Handles the buttons of a login dialog that carries a URL, under LoginLogic.lock. With dialogType
 * 1, positive opens the URL, finishes the current activity and stops services, while negative does
 * the same without opening the URL. With other types, positive posts a login event with the URL
 * and starts the main session on the login screen; negative starts it only if an exit is pending.
 * Both buttons clear the owner's dialog reference.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

class UrlDialogClickListener implements DialogInterface.OnClickListener {
	UrlDialogClickListener(LoginLogic owner, int _dialogType, String _url, Context _context) {
		this.owner = owner;
		this.dialogType = _dialogType;
		this.url = _url;
		this.context = _context;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		synchronized (LoginLogic.lock) {
			switch (which) {
				// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; any other
				// button does nothing.
				case -1:
					dialog.dismiss();
					this.owner.dialog = null;

					if (this.dialogType == 1) {
						Uri uri = Uri.parse(this.url);
						Intent it = new Intent("android.intent.action.VIEW", uri);
						this.context.startActivity(it);
						AppConfig.currentActivity.finish();
						this.owner.stopServices();
					} else {
						this.owner.postLoginEvent(this.url);

						if ((AppConfig.currentActivity instanceof LoginActivity))
							this.owner.startMainSession(this.owner.currentActivity);
					}

					break;
				case -2:
					this.owner.dialog = null;

					if (1 == this.dialogType) {
						dialog.dismiss();
						AppConfig.currentActivity.finish();
						this.owner.stopServices();
					} else {
						if (this.owner.pendingExit) this.owner.startMainSession(this.owner.currentActivity);
						dialog.dismiss();
					}

					break;
			}
		}
	}

	final int dialogType;
	final String url;
	final Context context;
	final LoginLogic owner;
}
