/*
 * When OK is pressed, saves the name and number as one blacklist entry, then starts a thread that
 * later refreshes the message list for that number.
 */
package unnamed;

import android.content.DialogInterface;

final class AddContactConfirmListener implements DialogInterface.OnClickListener {
	final String name;
	final String number;

	AddContactConfirmListener(String alias, String number) {
		this.name = alias;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new MessageUtil().addContactRecord(name, number);
		new DelayedNotifyThread(this).start();
	}
}
