/*
 * Turns taps on the group chat's attachment buttons into actions, branching on the tapped view's
 * id. Photo, picture and map location go to the activity's shared handler. File and audio open a
 * system content picker. The business-card button only shows a prompt toast.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class AccessoryClickListener implements View.OnClickListener {
	final GroupChatMessageActivity activity;
	
    public AccessoryClickListener(GroupChatMessageActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
        {
        case R.id.im_acc_photograph:
        case R.id.im_acc_image:
        case R.id.im_acc_map_location:
        	// The attach dialog's handler keeps the photo's file, asks the picker under the picture's
        	// own request code and adds the location row that shows the map, as onActivityResult and
        	// the row expect.
        	GroupChatMessageActivity.handleAccessoryClickFor(activity, v.getId());
            break;

        // The view id doubles as the request code, so the activity's result callback can tell a
        // picked file from a picked recording. If no app can handle GET_CONTENT, a toast is shown
        // in place of the picker.
        case R.id.im_acc_file:
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            try
            {
                activity.startActivityForResult(intent, R.id.im_acc_file);
            }
            catch (ActivityNotFoundException anfe)
            {
                Toast.makeText(activity, R.string.no_file_explorer, Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.im_acc_record:
            Intent audioIntent = new Intent("android.intent.action.GET_CONTENT");
            // Only AMR audio is offered, and it is returned under the record button's id.
            audioIntent.setType("audio/amr");
            try
            {
                activity.startActivityForResult(audioIntent, R.id.im_acc_record);
            }
            catch (ActivityNotFoundException anfe)
            {
                Toast.makeText(activity, R.string.no_file_explorer, Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.im_acc_bcard:
            	// Nothing is sent for a business card.
            	UiSettings.showToast(R.string.prompt_unrealized);
            	break;
        }

	}

}
