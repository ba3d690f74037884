package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestView;

public class TellFriendsClickListener implements View.OnClickListener {

	final FriendSuggestView suggestView;
	final Dialog dialog;

	public TellFriendsClickListener(FriendSuggestView suggestViewParam, Dialog dialogParam) {
		suggestView = suggestViewParam;
		dialog = dialogParam;
	}

	@Override
	public void onClick(View v) {
		// Opens a chooser to share the share_message text as plain text.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, DsmApp.getContext().getResources().getString(R.string.share_message));
		intent.setType("text/plain");
		DsmApp.getContext().startActivity(
				Intent.createChooser(intent, DsmApp.getContext().getResources().getString(R.string.share_lable)));
		// The dialog closes right after the chooser is launched, whatever the user then picks.
		dialog.dismiss();
	}

}
