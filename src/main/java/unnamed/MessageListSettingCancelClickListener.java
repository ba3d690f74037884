/*
 * Click handler for the message-list settings screen. It ignores the clicked view and acts only on
 * the MessageListSetting given at construction.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class MessageListSettingCancelClickListener implements View.OnClickListener {
    final MessageListSetting settings;

    public MessageListSettingCancelClickListener(MessageListSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Closes the screen; this listener stores no setting itself.
        settings.finish();
    }
}
