/*
 * Applies a newly chosen font size to the message list settings and redraws the example list so
 * its rows show the new size at once.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class ListSettingChangeListener implements FontSelectListener {
    final MessageListSetting settings;

    public ListSettingChangeListener(MessageListSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onFontSelected(FontSize size) {
        MessageListSetting.getSettingsManager(settings).setFontSize(size);
        MessageListSetting.getExampleList(settings).invalidateViews();
    }
}
