package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

/**
 * Listener for language selection in a dialog.
 * Stores the chosen language, updates the activity and reloads
 * the TrendsAdapter2 instance if there is one.
 */
public class LanguageChoiceListener implements DialogInterface.OnClickListener {
    
    final SettingsActivity activity;
    
    /**
     * Constructor with the parent activity
     */
    public LanguageChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index is stored directly as the language, so the dialog's item order must
        // match UiSettings' language numbering.
        dialog.dismiss();
        UiSettings.setLanguage(which);
        this.activity.updateLanguage();
        // The language is stored before the activity updates, so updateLanguage sees the new
        // value. The reload is skipped when no adapter instance exists.
        if (TrendsAdapter2.getInstance() != null) {
            TrendsAdapter2.getInstance().reload();
        }
    }
}
