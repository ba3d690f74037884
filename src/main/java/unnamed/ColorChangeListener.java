package unnamed;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ChatSettingActivity;
import com.huawei.dsm.messenger.ui.widget.MessageViewBackground;

/**
 * changes color associated with something in settings. an update for the background. 
 */
public class ColorChangeListener implements ColorCallback
{
	/**
	 * mode indicator. 1 for main, 2 for left, anything else for right 
	 */
	final int mode;
	
	/**
	 * the activity 
	 */
	final ChatSettingActivity activity;
	
	/**
	 * create a new ColorChangeListener for the given activity. specify a mode to determine what updated color applied to.
	 * @param activity the chat settings activity
	 * @param mode 1 for main background, 2 for left background, anything else for right background. 
	 */
	public ColorChangeListener(ChatSettingActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
   @Override
   public void onColorChanged(int newColor)
   {
      // Mode 1 changes the chat background, mode 2 the left bubble, and any other value the right
      // bubble.
      if (mode == 1)
      {
    	 ChatSettingActivity.setSelectedColor(activity, newColor);
         // The background is stored as the color's decimal string. For example, opaque red
         // 0xFFFF0000 is stored as "-65536".
         ChatSettingActivity.getSettingsStore(activity).setImgBg("" + ChatSettingActivity.getSelectedColor(activity));
         ChatSettingActivity.getRootLayout(activity).setBackgroundColor(newColor);
         // Clearing the image path means the solid color now replaces any background image picked
         // earlier.
         ChatSettingActivity.setBackgroundPath(activity, (String) null);
      }
      else if (mode == 2)
      {

         ((MessageViewBackground) activity.findViewById(R.id.example_left).findViewById(R.id.msg_content_bg)).setFilterColor(newColor);
         // The preview bubble is tinted first, and then the raw int color is saved.
         ChatSettingActivity.getSettingsStore(activity).setColorIncome(newColor);
      }
      else
      {
         ((MessageViewBackground) activity.findViewById(R.id.example_right).findViewById(R.id.msg_content_bg)).setFilterColor(newColor);
         ChatSettingActivity.getSettingsStore(activity).setColorOutgoing(newColor);
      }
   }
}
