package unnamed;

import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ChatSettingActivity;

/**
 * update text sizes in settings 
 */
public class TextSizeListener implements FontSelectListener
{
	/**
	 * the activity 
	 */
	final ChatSettingActivity activity;
	
	/**
	 * mode 
	 */
	final int mode;
	
	/**
	 * font selection listener associated with the activity 
	 * @param activity the chat settings activity
	 * @param mode if 3, size the left side, else right
	 */
	public TextSizeListener(ChatSettingActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void onFontSelected(FontSize selected)
	{
		// The time text is two units smaller than the message text, e.g. size 16 shows the time at
		// 14. setTextSize(float) uses sp units.
		int currentSize = selected.getSize();
		// Only mode 3 targets the left preview; every other mode value sizes the right preview.
		if (mode == 3)
		{
			ChatSettingActivity.getSettingsStore(activity).setFontSizeIncoming(selected);
			((TextView) activity.findViewById(R.id.example_left).findViewById(R.id.chat_msg)).setTextSize(currentSize);
			((TextView) activity.findViewById(R.id.example_left).findViewById(R.id.chat_time_left)).setTextSize(currentSize - 2);
		}
		else
		{
			ChatSettingActivity.getSettingsStore(activity).setFontSizeOutgoing(selected);
			((TextView) activity.findViewById(R.id.example_right).findViewById(R.id.chat_msg)).setTextSize(currentSize);
			((TextView) activity.findViewById(R.id.example_right).findViewById(R.id.chat_time_right)).setTextSize(currentSize - 2);
		}
	}
}
