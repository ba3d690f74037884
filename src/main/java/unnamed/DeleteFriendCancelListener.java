/*
 * Closes the delete friend dialog without deleting anything.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteFriendCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
