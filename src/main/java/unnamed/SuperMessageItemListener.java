/*
 * Handles a pick in the super-message attachment grid, where each position starts a different
 * source: a picker or capture whose result returns to SuperMessage, or a drawing or card screen
 * started as a normal activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;
import com.huawei.dsm.messenger.ui.search.view.SuperMessage;

import java.io.File;

/**
 * 功能: 选择类型选择  <br> 
 */

public class SuperMessageItemListener implements AdapterView.OnItemClickListener {

	/** 超级短信视图 */
	final SuperMessage superMessage;

	/**
	 * 构造函数. <br>
	 * 
	 * @param mSuperMessage
	 */
	public SuperMessageItemListener(SuperMessage mSuperMessage) {
		this.superMessage = mSuperMessage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Request codes 0, 4 and 5 match the item positions, so each result can be told apart in
		// SuperMessage; positions above 5 do nothing.
		switch (position) {
		case 0:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			superMessage.startActivityForResult(Intent.createChooser(intent, DsmApp
					.getResourceContext().getString(R.string.me_edit_please_choose)),
					0);

			break;
		case 1:
			SuperMessage.launchCapture(superMessage);
			break;
		case 2:
			// Brush
			intent = new Intent();
			// The brush screen gets a custom action string, and its class is resolved against the
			// host activity even though SuperMessage starts it.
			intent.setAction("waka super SMS paint");
			intent.setClass(AppExitHelper.hostActivity, FingerpaintActivity.class);
			superMessage.startActivity(intent);
			break;
		case 3:
			intent = new Intent(AppExitHelper.hostActivity, FestivalActivity.class);
			superMessage.startActivity(intent);
			break;
		case 4:
			String mountedState = Environment.getExternalStorageState();
			// Video recording needs external storage: without it a toast is shown and nothing
			// starts; otherwise the video folder is created with any missing parents before the
			// camera chooser opens.
			if (!Environment.MEDIA_MOUNTED.equals(mountedState)) {
				Toast.makeText(superMessage, R.string.sd_Unavailable,
						Toast.LENGTH_SHORT).show();
				return;
			}
			File sdcard = new File(AppConstants.videoDir);
			if (!sdcard.exists()) {
				sdcard.mkdirs();
			}
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

			superMessage.startActivityForResult(Intent.createChooser(intent,
					superMessage.getString(R.string.me_edit_please_choose)),
					4);
			break;
		case 5:
			Intent aIntent = new Intent();
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// Only this case catches a missing handler, showing a toast instead of failing.
			try {
				superMessage.startActivityForResult(Intent.createChooser(intent,
						superMessage.getString(R.string.me_edit_please_choose)),
						5);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(superMessage, R.string.no_file_explorer,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
