/*
 * Handles keys on a login dialog and reacts only to the back key; for any other key it returns
 * false.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	BackKeyListener(LoginLogic owner, int keyType) {
		this.owner = owner;
		this.keyCode = keyType;
	}

	/**
	 * On back, the owner's main session starts first if an exit is pending. With any keyType other
	 * than 1, the dialog is then dismissed and the owner's dialog reference is cleared.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean b = false;

		// With keyType 1 a back press is consumed but the dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.owner.pendingExit) this.owner.startMainSession(this.owner.currentActivity);

			if (1 == this.keyCode) {
				b = true;
			} else {
				dialog.dismiss();
				this.owner.dialog = null;
				return true;
			}
		}

		return b;
	}

	final int keyCode;
	final LoginLogic owner;
}
