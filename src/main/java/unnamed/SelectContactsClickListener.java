package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * register an onClick handler for the select-contacts link 
 */
public class SelectContactsClickListener implements View.OnClickListener
{
	/**
	 * the activity 
	 */
	final BlacklistActivity activity;
		
	/**
	 * create a new SelectContactsClickListener for an activity
	 * @param activity the blacklist activity
	 */
	public SelectContactsClickListener(BlacklistActivity activity){
		this.activity = activity;
	}
	
   @Override
   public void onClick(View view)
   {
      // Delegates to the activity's selectCotacts method, named exactly as it is declared there;
      // renaming it means changing both places.
      activity.selectCotacts();
   }
}
