/*
 * Saves the checkbox state under "settings_stopim" in the given preferences on every change,
 * committing synchronously.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class StopImCheckListener implements CompoundButton.OnCheckedChangeListener {
	StopImCheckListener(LoginLogic owner, SharedPreferences settings) {
		this.owner = owner;
		this.preferences = settings;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = this.preferences.edit();
		edit.putBoolean("settings_stopim", isChecked);
		edit.commit();
	}

	final SharedPreferences preferences;
	final LoginLogic owner;
}
