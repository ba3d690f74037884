/*
 * Each tap flips the accessories panel between VISIBLE and GONE and swaps the toggle's background
 * to match; a panel in INVISIBLE state is left unchanged.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class AccessoryToggleListener implements View.OnClickListener {
	final GroupChatMessageActivity activity;
	
	
    public AccessoryToggleListener(GroupChatMessageActivity activity) {
		this.activity=activity;
	}


	@Override
	public void onClick(View v) {
		if (GroupChatMessageActivity.getAccessoriesLayout(activity).getVisibility() == View.VISIBLE)
        {
            // 0xffffff has a zero alpha byte, so this clears the background to fully transparent.
            activity.findViewById(R.id.im_accessories_layout).setBackgroundColor(0xffffff);
            GroupChatMessageActivity.getAccessoriesLayout(activity).setVisibility(View.GONE);
        } else
        if (GroupChatMessageActivity.getAccessoriesLayout(activity).getVisibility() == View.GONE)
        {
            activity.findViewById(R.id.im_accessories_layout).setBackgroundResource(R.drawable.attach_bt);
            GroupChatMessageActivity.getAccessoriesLayout(activity).setVisibility(View.VISIBLE);
        }

	}

}
