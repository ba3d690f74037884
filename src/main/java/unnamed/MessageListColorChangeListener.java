/*
 * Applies a colour picked in MessageListSetting: mode 7 sets the list divider colour and any other
 * mode sets the row background colour. The value is stored in the settings manager and shown at
 * once on the example list.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class MessageListColorChangeListener implements ColorCallback {
    final MessageListSetting settings;
    final int mode;

    public MessageListColorChangeListener(MessageListSetting settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    @Override
    public void onColorChanged(int color) {
        if(this.mode == 7) {
            MessageListSetting.getSettingsManager(settings).setDivider(color);

            // MULTIPLY tints the existing divider drawable with the colour rather than replacing
            // it.
            PorterDuffColorFilter cf = new PorterDuffColorFilter(color,
                PorterDuff.Mode.MULTIPLY);
            MessageListSetting.getExampleList(settings).getDivider().setColorFilter(cf);
        } else {
            MessageListSetting.getSettingsManager(settings).setColor(color);
            MessageListSetting.getExampleList(settings).getChildAt(0).setBackgroundColor(color);
            MessageListSetting.getExampleList(settings).getChildAt(1).setBackgroundColor(color);
        }
    }
}
