/*
 * Handles a choice in the chat background dialog. Choice 0 opens a system image chooser for a
 * result, and any other choice builds and shows an option panel from the activity's selected item
 * and color.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ChatSettingActivity;

/**
 * background image picker handler 
 */
public class BackgroundPickListener implements DialogInterface.OnClickListener {
	/**
	 * the activity 
	 */
	final ChatSettingActivity activity;
	
	/**
	 * create a new BackgroundPickListener handler for the chat settings activity 
	 * @param activity the chat settings activity
	 */
	public BackgroundPickListener(ChatSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A pending flag on the activity blocks a second pick. It is set before either branch and
		// is not cleared here, so the activity must reset it before another pick runs.
		if (!ChatSettingActivity.isPickerPending(activity))
		{
			ChatSettingActivity.setPickerPending(activity, true);
			if (which == 0)
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.me_edit_please_choose)), 1);
			}
			else
			{
				ChatSettingActivity.setActivePanel(activity, ChatSettingActivity.createOptionViewFor(activity, ChatSettingActivity.getSelectedItem(activity), ChatSettingActivity.getSelectedColor(activity)));
				ChatSettingActivity.showPanel(activity);
			}
		}
	}
}
