/*
 * One listener serves the seven menu-style rows of the settings screen. The view id picks the
 * SettingsActivity static access method to call.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

/**
 * OnClickListener for the menu-style settings items in SettingsActivity:
 * privacy, message, invite, language, account, safe, and about.
 */
public class SettingsMenuClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsMenuClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view with an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.account: {
                SettingsActivity.accessOpenAccount(activity);
                break;
            }
            case R.id.message: {
                SettingsActivity.accessOpenMessageSettings(activity);
                break;
            }
            case R.id.privacy: {
                SettingsActivity.accessOpenPrivacy(activity);
                break;
            }
            case R.id.invite: {
                SettingsActivity.accessShareApp(activity);
                break;
            }
            case R.id.about: {
                SettingsActivity.accessOpenAbout(activity);
                break;
            }
            case R.id.language: {
                // The language dialog also gets the language that UiSettings holds at the time of
                // the click.
                SettingsActivity.accessShowLanguageDialog(activity, UiSettings.getLanguage());
                break;
            }
            case R.id.safe: {
                // The safe row only calls accessShowUnrealized.
                SettingsActivity.accessShowUnrealized(activity);
                break;
            }
        }
    }
}
