/*
 * Starts a voice recording on a long click and shows the recorder view as an overlay. As the
 * controller's state listener, it holds the activity's wake lock while recording. When the state
 * leaves 1, it releases the lock and removes the overlay. The constructor hands the view and
 * itself to the activity's controller, so that controller must exist when this listener is built.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;

public class MultiUserChatVoiceRecordLongClickListener implements View.OnLongClickListener,RecordStateListener {
	final MultiUserChatActivity activity;
	private RecroderView view;
	public MultiUserChatVoiceRecordLongClickListener(MultiUserChatActivity activity,RecroderView view)
	{
		this.activity=activity;
		this.view=view;
		this.view.setRecorder(MultiUserChatActivity.getVoiceRecordController(activity));	
		MultiUserChatActivity.getVoiceRecordController(activity).setStateListener(this);
	}
	public void onRecordStateChanged(int state) {
		if(state==1){
			// Only state 1 takes the lock; every other state is treated as the end of recording.
			MultiUserChatActivity.getWakeLock(activity).acquire();
		}else{
			 // The isHeld check keeps release from being called on a lock that is not held.
			 if (MultiUserChatActivity.getWakeLock(activity).isHeld()) {        
				 MultiUserChatActivity.getWakeLock(activity).release();  
			}
			
			activity.getWindowManager().removeView(view);
			 
		}		
	}
	public void onRecordError(int code) {
		Log.d("abc", "on error:" + code);		
	}
	public boolean onLongClick(View v) {
		// With no controller or no mounted external storage, only the no-SD-card toast shows;
		// returning true still consumes the long click.
		if (MultiUserChatActivity.getVoiceRecordController(activity) == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			MultiUserChatActivity.showToast(activity,activity.getString(R.string.trends_save_no_sdcard));
			return true;
		}
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup parent = (ViewGroup) root.getChildAt(0);
		View messageView = parent.getChildAt(0);
		int height = messageView.getMeasuredHeight();
		// Example: on an 800-pixel-high display the border is 533, so a message view measured
		// shorter than that passes true to addOverlayView.
		int border = activity.getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
		MultiUserChatActivity.getVoiceRecordController(activity).startRecording(4, ".caf");
		// Clears the cancel flag left by an earlier recording before the overlay is shown.
		view.setCancled(false);
		ImageUtil.addOverlayView(activity,view, height < border);
		return true;
	}
}
