/*
 * Passes the tapped number from a comma-split list, with the display name and type, to
 * MessageUtil.handleSelectedNumber, which opens a chat or offers contact actions.
 */
package unnamed;

import android.content.DialogInterface;

final class MultiNumberSendListener implements DialogInterface.OnClickListener {
	private final String address;
	private final String[] numbers;
	private final int type;

	MultiNumberSendListener(String address, String[] numbers, int type) {
		this.address = address;
		this.numbers = numbers;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageUtil.handleSelectedNumber(address, numbers[which], type);
	}
}
