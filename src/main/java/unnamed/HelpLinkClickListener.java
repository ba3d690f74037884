package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.ui.settings.AboutActivity;

/**
 * onClick implementation for the help link 
 */
public class HelpLinkClickListener implements View.OnClickListener {
	/**
	 * the activity 
	 */
	final AboutActivity activity;
	
	/**
	 * create a new HelpLinkClickListener
	 * @param activity the about activity
	 */
	public HelpLinkClickListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Opens the help page in whatever app handles ACTION_VIEW for this URI; the about screen
		// stays on the back stack.
		Uri uriUrl = Uri.parse(ConfigManager.getConfig().getWeb() + "help.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
		activity.startActivity(intent);
	}
}
