package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.ui.settings.AboutActivity;

/**
 * implementation of onClick for the User Agreement link.
 */
public class AgreementLinkClickListener implements View.OnClickListener {
	/**
	 * the activity 
	 */
	final AboutActivity activity;
	
	/**
	 * create a new AgreementLinkClickListener
	 * @param activity the about activity
	 */
	public AgreementLinkClickListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Hands the agreement page to the app registered for ACTION_VIEW on this URI; the about
		// activity is not finished.
		Uri uriUrl = Uri.parse(ConfigManager.getConfig().getWeb() + "agreement.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
		activity.startActivity(intent);
	}
}
