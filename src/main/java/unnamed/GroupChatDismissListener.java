/*
 * When the group contact popup is dismissed, the info bar's normal background is put back.
 */
package unnamed;

import android.widget.PopupWindow;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class GroupChatDismissListener implements PopupWindow.OnDismissListener {
	final GroupChatMessageActivity activity;
	   public GroupChatDismissListener(GroupChatMessageActivity activity) {
		            this.activity = activity;
		        }
	@Override
	public void onDismiss() {
		GroupChatMessageActivity.getInfoLayout(activity).setBackgroundResource(R.drawable.group_contact_name);
	}

}
