/*
 * Click handler for the message settings screen. It maps each clicked row's view id to the
 * settings activity that row opens and starts it from the given MessageSettingActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ChatSettingActivity;
import com.huawei.dsm.messenger.ui.settings.ImageSettingActivity;
import com.huawei.dsm.messenger.ui.settings.MessageListSetting;
import com.huawei.dsm.messenger.ui.settings.MessageSettingActivity;
import com.huawei.dsm.messenger.ui.settings.MessageSignatureActivity;
import com.huawei.dsm.messenger.ui.settings.RemindWayActivity;

public class MessageSettingClickListener implements View.OnClickListener {
    final MessageSettingActivity activity;

    public MessageSettingClickListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first three cases reuse one Intent variable, while the image size and signature
        // cases build their own. Each case starts exactly one activity.
        Intent remindwayIntent;
        switch (v.getId()) {
        case R.id.layout_remindway:
            remindwayIntent = new Intent(activity, RemindWayActivity.class);
            activity.startActivity(remindwayIntent);
            break;
        case R.id.layout_message_list_display:
            remindwayIntent = new Intent(activity, MessageListSetting.class);
            activity.startActivity(remindwayIntent);
            break;
        case R.id.layout_message_convertion_display:
            remindwayIntent = new Intent(activity, ChatSettingActivity.class);
            activity.startActivity(remindwayIntent);
            break;
        // Each Intent names its target class explicitly, so no intent filter or action is involved
        // in resolving it.
        case R.id.image_size_setting:
            Intent intent = new Intent(activity, ImageSettingActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.layout_add_signature:
            Intent signIntent = new Intent(activity, MessageSignatureActivity.class);
            activity.startActivity(signIntent);
            break;
        // Clicks from views with no listed id start nothing.
        default:
            break;
        }
    }
}
