/*
 * Receives the audio player service binding for the group chat. An AudioPlayerBinder is handed to
 * the shared AudioAttachmentUtil instance.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatServiceConnection implements ServiceConnection {
    final MultiUserChatActivity activity;

    public MultiUserChatServiceConnection(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A binder of any other type is ignored and not logged.
        if (iBinder instanceof AudioPlayerBinder) {
            AudioPlayerBinder audioPlayerBinder = (AudioPlayerBinder) iBinder;
            AudioAttachmentUtil.getInstance().setPlayerBinder(audioPlayerBinder);
            Log.d("MultiUserChatActivity", "onServiceConnected");
        }
    }

    /**
     * Disconnection does nothing, so the binder handed over earlier stays set in
     * AudioAttachmentUtil.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
