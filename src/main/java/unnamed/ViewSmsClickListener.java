package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * onClick implementation for the View declined messages link on the blacklist page 
 */
public class ViewSmsClickListener implements View.OnClickListener
{
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
		
	/**
	 * Create a new ViewSmsClickListener for the given activity
	 * @param activity the activity 
	 */
	public ViewSmsClickListener(BlacklistActivity activity){
		this.activity = activity;
	}
	
   @Override
   public void onClick(View view)
   {
      // Delegates to the blacklist activity, which shows the declined messages; the clicked view
      // itself is not used.
      activity.viewSMS();
   }
}
