/*
 * Runs SyncTask 203 through TaskManager when the dialog's positive button is pressed; other
 * buttons do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			TaskManager.getInstance().runAsync(new SyncTask(203, true));
		}
	}
}
