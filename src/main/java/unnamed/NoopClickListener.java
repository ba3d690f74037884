/*
 * Click listener that does nothing, used for the Cancel button.
 */
package unnamed;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// noop
	}
}
