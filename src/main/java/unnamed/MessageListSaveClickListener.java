/*
 * Click handler that runs MessageListSetting.invokeSaveAndFinish on the settings screen it was
 * created with; it keeps no other state.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class MessageListSaveClickListener implements View.OnClickListener {
    final MessageListSetting settings;

    public MessageListSaveClickListener(MessageListSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        MessageListSetting.invokeSaveAndFinish(settings);
    }
}
