/*
 * Applies the language picked in a dialog. The clicked index is saved as the language setting and
 * the activity redraws its texts. If the trends adapter exists, the feed also reloads and the blog
 * texts refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.market.MarketActivity;

public class LanguageChangeListener implements DialogInterface.OnClickListener {
    final MarketActivity activity;

    public LanguageChangeListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        UiSettings.setLanguage(button);
        this.activity.updateLanguage();
        if (TrendsAdapter2.getInstance() != null) {
            TrendsAdapter2.getInstance().reload();
            BlogListViewBuilder.getInstance().refreshTexts();
        }
    }
}
