/*
 * Starts voice recording on a long press and tears the overlay down when recording stops. The
 * constructor hands the activity's recorder to the recorder view and registers this object as the
 * recorder's state listener. A long press needs a recorder and mounted external storage. It then
 * starts recording, resets the view's cancel flag and adds the view as an overlay through
 * ImageUtil. State 1 acquires the wake lock; any other state releases the lock if held and removes
 * the overlay.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;

/**
 * 语音录制长按处理
 */
public class VoiceRecordLongClickListener implements View.OnLongClickListener, RecordStateListener {
    final ChatMessageActivity activity;
    private final RecroderView recorderView;

    public VoiceRecordLongClickListener(ChatMessageActivity act, RecroderView v) {
        super();
        activity = act;
        recorderView = v;
        recorderView.setRecorder(ChatMessageActivity.getVoiceRecorder(activity));
        ChatMessageActivity.getVoiceRecorder(activity).setStateListener(this);
    }

    @Override
    public void onRecordStateChanged(int state) {
        // Every state other than 1, not just a specific stop state, releases the lock and removes
        // the view.
        if (state == 1) {
            ChatMessageActivity.getWakeLock(activity).acquire();
        } else {
            if (ChatMessageActivity.getWakeLock(activity).isHeld()) {
                ChatMessageActivity.getWakeLock(activity).release();
            }
            WindowManager wm = activity.getWindowManager();
            // This assumes the overlay was added earlier by onLongClick.
            wm.removeView(recorderView);
        }
    }

    @Override
    public void onRecordError(int error) {
        Log.d("abc", "on error:" + error);
    }

    @Override
    public boolean onLongClick(View v) {
        if (ChatMessageActivity.getVoiceRecorder(activity) != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Measured height of the first child of the decor view's first child, compared below
            // with two thirds of the screen.
            int chatViewHeight = ((ViewGroup) (((ViewGroup) (activity.getWindow().getDecorView())).getChildAt(0))).getChildAt(0)
                    .getMeasuredHeight();
            int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            // On a 1200 px screen, itemHeight is 800, so a chat view of 700 passes true to
            // addOverlayView and one of 900 passes false.
            int itemHeight = screenHeight * 2 / 3;

            ChatMessageActivity.getVoiceRecorder(activity).startRecording(4, ".caf");
            recorderView.setCancled(false);
            ImageUtil.addOverlayView(activity, recorderView, chatViewHeight < itemHeight);
        } else {
            // 无存储空间时提示用户
            Toast.makeText(activity.getApplicationContext(), R.string.trends_save_no_sdcard, Toast.LENGTH_SHORT).show();
        }
        // Returns true in both branches, so the long press is consumed and no normal click follows
        // it.
        return true;
    }
}
