/*
 * Maps the row picked in the attachment dialog to an accessory id and hands that id to the group
 * chat activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

class AttachDialogClickListener implements DialogInterface.OnClickListener {
    final AttachClickListener listener;

    AttachDialogClickListener(AttachClickListener attachClickListener) {
        this.listener = attachClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index i is the row position, so this array's order must match AttachMenuAdapter's
        // rows: camera, picture, location, video, file.
        GroupChatMessageActivity.handleAccessoryClickFor(this.listener.activity, new int[]{R.id.im_acc_photograph, R.id.im_acc_image, R.id.im_acc_map_location, R.id.im_acc_video, R.id.im_acc_file}[i]);
    }
}
