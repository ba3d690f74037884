/*
 * Starts voice recording on a long press in the group chat and shows a recorder overlay while it
 * runs. The constructor wires the recorder view and this listener to the activity's record
 * controller, which then reports state changes back here. State 1 acquires the wake lock. Any
 * other state releases it and removes the overlay.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;

public class RecordLongClickListener implements View.OnLongClickListener, RecordStateListener {
    final GroupChatMessageActivity activity;
    private final RecroderView recorderView;

    public RecordLongClickListener(GroupChatMessageActivity groupChatMessageActivity, RecroderView recroderView) {
        this.activity = groupChatMessageActivity;
        this.recorderView = recroderView;
        // The controller must already exist when this listener is built, because these two calls
        // use it without a null check.
        this.recorderView.setRecorder(GroupChatMessageActivity.getRecordController(this.activity));
        GroupChatMessageActivity.getRecordController(this.activity).setStateListener(this);
    }

    @Override
    public void onRecordStateChanged(int state) {
        if (state == 1) {
            GroupChatMessageActivity.getWakeLock(this.activity).acquire();
            return;
        }
        // The isHeld check means a lock that is not held is never released, because releasing it
        // would throw.
        if (GroupChatMessageActivity.getWakeLock(this.activity).isHeld()) {
            GroupChatMessageActivity.getWakeLock(this.activity).release();
        }
        this.activity.getWindowManager().removeView(this.recorderView);
    }

    @Override
    public void onRecordError(int error) {
        Log.d("abc", "on error:" + error);
    }

    @Override
    public boolean onLongClick(View view) {
        // Without a controller or mounted external storage, nothing is recorded and a no-SD-card
        // toast shows. true is still returned so the press counts as handled.
        if (GroupChatMessageActivity.getRecordController(this.activity) == null || !"mounted".equals(Environment.getExternalStorageState())) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.trends_save_no_sdcard, Toast.LENGTH_SHORT).show();
            return true;
        }
        ViewGroup viewGroup = (ViewGroup) this.activity.getWindow().getDecorView();
        int measuredHeight = ((ViewGroup) viewGroup.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        // The overlay flag is true when the first content child is shorter than two thirds of the
        // display. On a 1200-pixel display, a 700-pixel child gives 700 < 800, so the flag is
        // true.
        int height = (this.activity.getWindowManager().getDefaultDisplay().getHeight() * 2) / 3;
        GroupChatMessageActivity.getRecordController(this.activity).startRecording(4, ".caf");
        // The canceled flag is reset on each press, so a cancel from a previous recording does not
        // carry over.
        this.recorderView.setCancled(false);
        ImageUtil.addOverlayView(this.activity, this.recorderView, measuredHeight < height);
        return true;
    }
}
