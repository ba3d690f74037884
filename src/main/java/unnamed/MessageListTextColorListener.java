/*
 * Relays a picked color both to the preview and to saved settings: the text view with id viewId in
 * the first two rows of the settings screen's example list gets the color. The color is then
 * stored as the name color (mode 4), time color (mode 5) or text color (mode 6) through the
 * settings manager.
 */
package unnamed;

import android.widget.TextView;

import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

public class MessageListTextColorListener implements ColorCallback {
    final MessageListSetting settings;
    final int viewId;
    final int mode;

    public MessageListTextColorListener(MessageListSetting settings, int viewId, int mode) {
        this.settings = settings;
        this.viewId = viewId;
        this.mode = mode;
    }

    @Override
    public void onColorChanged(int color) {
        ((TextView) MessageListSetting.getExampleList(settings).getChildAt(0).findViewById(viewId))
            .setTextColor(color);
        ((TextView) MessageListSetting.getExampleList(settings).getChildAt(1).findViewById(viewId))
            .setTextColor(color);
        // Any mode other than 4, 5 or 6 recolors the preview rows but saves nothing.
        if(this.mode == 4) {
            MessageListSetting.getSettingsManager(settings).setNameColor(color);
        } else if(this.mode == 5) {
            MessageListSetting.getSettingsManager(settings).setTimeColor(color);
        } else if(this.mode == 6) {
            MessageListSetting.getSettingsManager(settings).setTextColor(color);
        }
    }
}
