/*
 * Stores a check box's state as the boolean preference settings_stopim on every change, using the
 * SharedPreferences given at construction.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class AppExitStopImCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    AppExitStopImCheckListener(SharedPreferences sp)
    {
         preferences = sp;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sp = preferences;
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("settings_stopim", isChecked);
        // commit writes to storage before returning.
        editor.commit();
    }

    final SharedPreferences preferences;
}
