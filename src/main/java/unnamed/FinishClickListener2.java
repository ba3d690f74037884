package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class FinishClickListener2 implements View.OnClickListener {
    final MessageListSetting settings;

    public FinishClickListener2(MessageListSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Closes the screen; this listener stores no setting itself.
        settings.finish();
    }
}
