/*
 * Routes the picker dialog's chosen row to one image source. Row 0 starts the camera, row 1 the
 * album, and row 2 the system head activity. Any other index is only logged.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileSystemHeadActicity;

class PickerDialogClickListener implements DialogInterface.OnClickListener {

    final MyProfileHeadUtil owner;

    PickerDialogClickListener(MyProfileHeadUtil owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                owner.startCapture();
                break;
            }
            case 1: {
                owner.pickFromAlbum();
                break;
            }
            case 2: {
                // Request code 4 matches the result code that SystemHeadConfirmClickListener sets,
                // so the caller gets a 4 back when a head is confirmed.
                AppConfig.currentActivity.startActivityForResult(new Intent(
                                AppConfig.currentActivity, MyProfileSystemHeadActicity.class),
                        4);
                break;
            }
            default:
                Log.e("MyProfileModifyHeadUtil", "WRONG MSG");
        }
    }
}
