/*
 * Turns a choice in the multi-user chat's attachment dialog into a menu id and passes it to the
 * chat screen's attachment handling. It reaches the activity through the owning attach click
 * listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

class AttachDialogListener implements DialogInterface.OnClickListener {
    final MultiUserChatAttachClickListener owner;

    AttachDialogListener(MultiUserChatAttachClickListener attachClickListener2) {
        this.owner = attachClickListener2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Position i maps in order: 0 photograph, 1 image, 2 map location, 3 video, 4 file. The
        // dialog must list exactly these items in this order.
        MultiUserChatActivity.handleAttachmentFromMenu(this.owner.activity, new int[]{R.id.im_acc_photograph, R.id.im_acc_image, R.id.im_acc_map_location, R.id.im_acc_video, R.id.im_acc_file}[i]);
    }
}
