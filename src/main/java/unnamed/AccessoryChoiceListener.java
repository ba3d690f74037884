/*
 * Dialog click listener that turns the tapped attachment-menu position into a view id and forwards
 * it to the chat activity's accessory handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class AccessoryChoiceListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;

  public AccessoryChoiceListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Positions 0 to 4 map to photo, image, location, video and file; any other position throws
    // ArrayIndexOutOfBoundsException.
    int rid[] = {
        R.id.im_acc_photograph, R.id.im_acc_image, R.id.im_acc_map_location, R.id.im_acc_video, R.id.im_acc_file
    };
    ChatMessageActivity.onAccessoryClicked(activity, rid[which]);
    return;
  }
}
