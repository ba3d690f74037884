package unnamed;

import android.widget.TextView;

import com.huawei.dsm.messenger.ui.settings.ChatSettingActivity;

/**
 * update text colors in settings 
 */
public class TextColorListener implements ColorCallback
{
	/**
	 * the activity 
	 */
	final ChatSettingActivity activity;
	
	/**
	 * text view 
	 */
	final TextView textView;
	
	/**
	 * color type 
	 */
	final int colorType;
	
	/**
	 * create a new TextColorListener for chat settings 
	 * @param activity the ChatSettingActivity 
	 * @param textView text view to update
	 * @param colorType which stored color to update
	 */
	public TextColorListener(ChatSettingActivity activity, TextView textView, int colorType){
		this.activity = activity;
		this.textView = textView;
		this.colorType = colorType;
	}

	@Override
	public void onColorChanged(int newColor) {
		// The preview text changes for every colorType, but only types 4, 5, 8 and 9 are saved;
		// other values update the view only.
		textView.setTextColor(newColor);
		if (colorType == 4)
		{
			ChatSettingActivity.getSettingsStore(activity).setIncomingTextColor(newColor);
		}
		else if (colorType == 5)
		{
			ChatSettingActivity.getSettingsStore(activity).setIncomingTimeColor(newColor);
		}
		else if (colorType == 8)
		{
			ChatSettingActivity.getSettingsStore(activity).setOutgoingTextColor(newColor);
		}
		else if (colorType == 9)
		{
			ChatSettingActivity.getSettingsStore(activity).setOutgoingTimeColor(newColor);
		}	
	}
}
