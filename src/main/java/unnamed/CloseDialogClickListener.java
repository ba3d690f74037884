/*
 * Dismisses the given dialog on click, but only while it is showing; the suggest view it is built
 * with is stored and never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestView;

public class CloseDialogClickListener implements View.OnClickListener {

	final FriendSuggestView suggestView;
	final Dialog dialog;

	public CloseDialogClickListener(FriendSuggestView suggestViewParam, Dialog dialogParam) {
		suggestView = suggestViewParam;
		dialog = dialogParam;
	}

	@Override
	public void onClick(View v) {
		// Dismissal is skipped when the dialog is already hidden.
		if (dialog.isShowing()!=false) {
			dialog.dismiss();
		}
	}

}
