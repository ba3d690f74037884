/*
 * Click listener that starts sharing by passing its activity to ShareContactActivity.triggerShare.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.ShareContactActivity;

public class ShareContactSendListener implements View.OnClickListener {

	final ShareContactActivity activity;

	public ShareContactSendListener(ShareContactActivity shareActivity) {
		this.activity = shareActivity;
	}

	@Override
	public void onClick(View view) {
		ShareContactActivity.triggerShare(activity);
	}
}
