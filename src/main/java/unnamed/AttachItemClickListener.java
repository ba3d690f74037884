/*
 * Handles a tap in the attachment dialog built by AttachButtonClickListener, turning the item
 * position into a view id and passing it to the activity through the owning listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

class AttachItemClickListener implements DialogInterface.OnClickListener {
  final AttachButtonClickListener owner;

  AttachItemClickListener(AttachButtonClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Positions must follow the menu adapter's row order, and a position outside 0 to 4 throws
    // ArrayIndexOutOfBoundsException.
    int rid[] = {
        R.id.im_acc_photograph, R.id.im_acc_image, R.id.im_acc_map_location, R.id.im_acc_video, R.id.im_acc_file
    };
    ChatMessageActivity.onAccessoryClicked(owner.activity, rid[which]);
    return;
  }
}
