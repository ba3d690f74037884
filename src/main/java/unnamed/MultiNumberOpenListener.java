/*
 * Opens a chat for the number at the tapped position of a comma-split list, using the type fixed
 * at construction.
 */
package unnamed;

import android.content.DialogInterface;

final class MultiNumberOpenListener implements DialogInterface.OnClickListener {
	private final String[] numbers;
	private final int type;

	MultiNumberOpenListener(String[] numbers, int type) {
		this.numbers = numbers;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageUtil.openChat(numbers[which], type);
	}
}
