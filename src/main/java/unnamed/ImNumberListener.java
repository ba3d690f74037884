/*
 * Dialog item listener that records the picked number as a recent contact with the value 2,
 * resolving its contact id through the current user; which indexes the array the dialog was built
 * from.
 */
package unnamed;

import android.content.DialogInterface;

class ImNumberListener implements DialogInterface.OnClickListener {
	
	final CommunicationLogPanel panel;
	final String[] numbers;

	ImNumberListener(CommunicationLogPanel communicationLogPanel,
			String[] strings) {
		panel = communicationLogPanel;
		numbers = strings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String number = numbers[which];
		MessageUtil.addRecentContact(AppHelper.getCurrentUser()
				.resolveContactId(number), number,
				2);
	}
}
