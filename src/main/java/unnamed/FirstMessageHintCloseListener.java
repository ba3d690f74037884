/*
 * Click handler for a full-screen dialog on the chat screen: a tap closes the dialog and leaves
 * the chat activity open.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class FirstMessageHintCloseListener implements View.OnClickListener {
	// 弹出对话框的dialog
	final FullScreenDialog dialog;
	final ChatMessageActivity activity;

	public FirstMessageHintCloseListener(ChatMessageActivity act, FullScreenDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismiss rather than cancel, so a cancel listener set on the dialog does not run.
		dialog.dismiss();
	}
}
