package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class AccessoryClickListener implements View.OnClickListener {
	final GroupChatMessageActivity activity;
	
    public AccessoryClickListener(GroupChatMessageActivity activity2) {
		activity=activity2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
        {
        case R.id.im_acc_photograph:
        	// Request codes are the button ids themselves, so results can be dispatched by id.
        	ImageUtil.startImageCapture(activity, R.id.im_acc_photograph);
            break;

        case R.id.im_acc_file:
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            try
            {
                activity.startActivityForResult(intent, R.id.im_acc_file);
            }
            catch (ActivityNotFoundException anfe)
            {
                // Without a file picker app the user gets a toast instead of an uncaught
                // exception.
                Toast.makeText(activity, R.string.no_file_explorer, 0).show();
            }
            break;

        case R.id.im_acc_record:
            Intent intent5 = new Intent("android.intent.action.GET_CONTENT");
            intent5.setType("audio/amr");
            activity.startActivityForResult(intent5, R.id.im_acc_record);
            break;

        case R.id.im_acc_map_location:
        	LocationFetcher.getLocation(activity.getApplicationContext(), new LocationResultCallback3(this));
        	break;
        case R.id.im_acc_image:
            Intent intent1 = new Intent();
            intent1.setType("image/*");
            intent1.setAction("android.intent.action.GET_CONTENT");
            // Gallery picks reuse the photograph request code, so they arrive through the same
            // result path as camera captures.
            activity.startActivityForResult(intent1, R.id.im_acc_photograph);
            break;
            case R.id.im_acc_bcard:
            	UiSettings.showToast(R.string.prompt_unrealized);
            	break;
        }

	}

}
