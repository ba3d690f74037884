package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;

/**
 * Items of trends_bigimage_save_operate_array: save the picture, set it as wallpaper, set it as
 * a contact's photo (a contact is picked first), cancel.
 */
public class ImageMenuClickListener implements DialogInterface.OnClickListener {
    final BigImageActivity activity;

    public ImageMenuClickListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            BigImageActivity.saveImage(activity);
            break;
        case 1:
            BigImageActivity.setAsWallpaper(activity);
            break;
        case 2:
            // The result goes to BigImageActivity.onActivityResult, which crops and stores it.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), BigImageActivity.SELECT_CONTACT);
            break;
        default:
            break;
        }
        dialog.dismiss();
    }
}
