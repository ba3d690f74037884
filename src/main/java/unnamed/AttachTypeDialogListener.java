/*
 * Turns a choice in the multi-user chat's attachment type dialog into a menu id and hands it to
 * the activity's attachment handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class AttachTypeDialogListener implements DialogInterface.OnClickListener {
    final MultiUserChatActivity activity;

    public AttachTypeDialogListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog position indexes this array in order: 0 photograph, 1 image, 2 map location,
        // 3 video, 4 file. The dialog items must match that order.
        MultiUserChatActivity.handleAttachmentFromMenu(this.activity, new int[]{R.id.im_acc_photograph, R.id.im_acc_image, R.id.im_acc_map_location, R.id.im_acc_video, R.id.im_acc_file}[i]);
    }
}
